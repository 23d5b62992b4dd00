/*
 * Deletes a work item remotely, then prunes local copies using the response.
 */
package com.evrovik.agile.model

internal suspend fun AgileServices.deleteWorkItemRecord(workItemId: String) {
    val response = deleteWorkItem(workItemId)
    AgileRepository.deleteWorkItemsInDBAfterDelete(response)
}
