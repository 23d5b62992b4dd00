/*
 * Deletes one relation between a principal record and a target record, deriving the principal name
 * from the model and passing the target name to deleteRelation unchanged.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toRelationPrincipalName
import com.evrovik.base.network.Response

/**
 * 删除模型间的关联关系
 */
internal class DeleteRelationByModel(
    private val model: Model,
    private val principalId: String,
    private val targetName: String,
    private val targetId: String
) {

    suspend fun BaseServices.load(): Response {
        val principalName = model.toRelationPrincipalName()
        return deleteRelation(principalName, principalId, targetName, targetId)
    }

}
