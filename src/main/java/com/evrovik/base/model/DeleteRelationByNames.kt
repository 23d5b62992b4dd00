/*
 * Deletes one relation when both side names are already known strings; all four arguments go to
 * deleteRelation exactly as given.
 */
package com.evrovik.base.model

import com.evrovik.base.network.Response

/**
 * 删除模型间的关联关系
 */
internal class DeleteRelationByNames(
    private val principalName: String,
    private val principalId: String,
    private val targetName: String,
    private val targetId: String
) {

    suspend fun BaseServices.load(): Response {
        return deleteRelation(principalName, principalId, targetName, targetId)
    }

}
