/*
 * Deletes one relation given both sides as RelationModel values, sending their names in lower
 * case.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.RelationModel
import com.evrovik.base.network.Response

/**
 * 删除模型间的关联关系
 */
internal class DeleteRelationByRelations(
    private val principal: RelationModel,
    private val principalId: String,
    private val target: RelationModel,
    private val targetId: String
) {

    suspend fun BaseServices.load(): Response {
        // Lowercasing happens here, so a model named User is sent as user for both principal and
        // target.
        val principalName = principal.name.lowercase()
        val targetName = target.name.lowercase()
        return deleteRelation(principalName, principalId, targetName, targetId)
    }

}
