/*
 * Adds participants to a work item on the server, then fetches the item's brief and merges its
 * properties into the local "detail" group.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.addWorkItemParticipants(workItemId: String, userIds: List<String>) {

    addParticipants(workItemId, mapOf("participants" to userIds))

    // Fetched only after the add call, so the merged properties come from the server's updated
    // item.
    val item = AgileRepository.getWorkItemBrief(workItemId)
    agileRoom.await()
            .workItemDao()
            .saveProperties(
                    workItemId = workItemId,
                    group = "detail",
                    properties = item.properties,
                    strategy = WorkItemDao.SavePropertiesStrategy.MERGE
            )
}
