/*
 * Sends a detach request that unlinks a work item, named as the target, from the given principal,
 * and returns the raw response.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

suspend fun AgileServices.detachWorkItemToTicketFor(
    principalName: String,
    principalId: String,
    targetId: String
): Response {
    return detachWorkItemToTicket(mapOf(
        "principal_name" to principalName,
        "principal_id" to principalId,
        "target_name" to "work_item",
        "target_id" to targetId
    ))
}
