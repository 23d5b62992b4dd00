/*
 * Archives a work item and hands the server's result to
 * AgileRepository.deleteWorkItemsInDBAfterDelete.
 */
package com.evrovik.agile.model

/**
 * 归档工作项
 */
suspend fun AgileServices.archiveWorkItem(workItemId: String) {
    val ret = archiveWorkItem(workItemId = workItemId)
    AgileRepository.deleteWorkItemsInDBAfterDelete(ret)
}
