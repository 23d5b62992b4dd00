/*
 * Removes a participant on the server, then fetches the work item brief and merges its properties
 * into the cached "detail" entry.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.removeWorkItemParticipant(
    workItemId: String,
    userId: String
) {
    removeParticipant(workItemId, userId)
    AgileRepository.getWorkItemBrief(workItemId)
        .run {
            agileRoom.await().workItemDao()
                .saveProperties(workItemId, "detail",
                                properties, WorkItemDao.SavePropertiesStrategy.MERGE)
        }
}
