/*
 * Asks the server to attach target work items to a principal. Principal details and target kind go
 * in one map, and the target ids go in another.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

internal suspend fun AgileServices.requestAttachWorkItemToTicket(
    principalName: String,
    principalId: String,
    targetIds: List<String>
): Response {
    val targetName = "work_item"
    return attachWorkItemToTicket(
        mapOf(
            "principal_name" to principalName,
            "principal_id" to principalId,
            "target_name" to targetName
        ),
        mapOf("target_ids" to targetIds)
    )
}
