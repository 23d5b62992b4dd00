/*
 * Archives a work item on the server, then passes the result to the repository's post-delete
 * cleanup.
 */
package com.evrovik.agile.model

suspend fun AgileServices.archiveWorkItemInDb(workItemId: String) {
    val json = archiveWorkItem(workItemId)
    AgileRepository.deleteWorkItemsInDBAfterDelete(json)
}
