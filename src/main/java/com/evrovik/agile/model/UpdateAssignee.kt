/*
 * Sets a work item's assignee on the server. It then re-reads the item's brief and merges that
 * brief's properties into the local database under the given location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.updateAssignee(
    workItemId: String,
    assigneeId: String?,
    location: String
) {
    // A null assigneeId is put into the map as a null assignee value. The brief is read only after
    // setAssignee returns.
    this.setAssignee(
        workItemId = workItemId,
        assigneeParams = mapOf(
            "assignee" to assigneeId
        )
    ).let {
        AgileRepository.getWorkItemBrief(workItemId).let { workItem ->
            agileRoom.await().workItemDao().saveProperties(
                workItemId = workItemId,
                workItemLocation = location,
                properties = workItem.properties,
                strategy = WorkItemDao.SavePropertiesStrategy.MERGE
            )
        }
    }
}
