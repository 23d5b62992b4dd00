/*
 * Builds a relation request: the principal's name and id and the target name go in the query, and
 * the target ids go in the body.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response

suspend fun ShipServices.attachRelationRequest(
    principalName: String,
    principalId: String,
    targetName: String,
    targetIds: List<String>,
): Response {
    val query = mapOf(
        "principal_name" to principalName,
        "principal_id" to principalId,
        "target_name" to targetName,
    )
    val body = mapOf("target_ids" to targetIds)
    return attachRelation(query, body)
}
