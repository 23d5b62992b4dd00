/*
 * Deletes a work item remotely, then hands the response to AgileRepository.
 */
package com.evrovik.agile.model

suspend fun AgileServices.deleteWorkItemAndDb(workItemId: String) {
    deleteWorkItem(workItemId).also { AgileRepository.deleteWorkItemsInDBAfterDelete(it) }
}
