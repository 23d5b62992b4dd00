/*
 * Fetches the deliverable targets of one work item, parses them for the given project and appends
 * them to the caller's list, returning addAll's result.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.parseDeliverable

suspend fun AgileServices.addDeliverableTargets(
    workItemId: String,
    deliverables: MutableList<Deliverable>,
    projectId: String
): Boolean {
    val response = getDeliverableTargetsByWorkItemId(workItemId)
    return deliverables.addAll(parseDeliverable(projectId, response.data))
}
