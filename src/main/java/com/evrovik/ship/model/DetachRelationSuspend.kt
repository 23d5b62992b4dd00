/*
 * Packs the principal and target names and ids into a snake_case request map for detachRelation
 * and returns its result.
 */
package com.evrovik.ship.model

internal suspend fun ShipServices.detachRelationSuspend(
    principalName: String,
    principalId: String,
    targetName: String,
    targetId: String
) =
    detachRelation(
        mapOf(
            "principal_name" to principalName,
            "principal_id" to principalId,
            "target_name" to targetName,
            "target_id" to targetId
        )
    )
