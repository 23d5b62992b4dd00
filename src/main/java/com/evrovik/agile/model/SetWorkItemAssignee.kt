/*
 * Sets a work item's assignee on the server, then refetches the brief work item and saves its
 * properties locally under the given location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom

internal suspend fun AgileServices.setWorkItemAssignee(
    workItemId: String,
    assigneeId: String,
    location: String,
) {
    setAssignee(
        workItemId,
        mapOf("assignee" to assigneeId)
    )

    // The local save uses the refetched server data, not the requested assignee.
    val workItem = getWorkItemBrief(workItemId).data.responseDataToFullWorkItem(location)

    agileRoom.await().workItemDao().saveProperties(workItemId, location, workItem.properties)
}
