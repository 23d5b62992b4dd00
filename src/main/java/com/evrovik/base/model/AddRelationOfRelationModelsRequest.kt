/*
 * Adds a relation between two RelationModel kinds, lowercasing each name before it is sent as the
 * principal or target name.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.RelationModel
import com.evrovik.base.network.Response

internal suspend fun BaseServices.addRelationOfRelationModelsRequest(
    principal: RelationModel,
    principalId: String,
    target: RelationModel,
    targetIds: List<String>
): Response {
    return addRelation(principal.name.lowercase(), principalId, target.name.lowercase(), mapOf("target_ids" to targetIds))
}
