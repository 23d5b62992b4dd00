/*
 * Links one principal record to a list of targets, taking the principal's relation name from the
 * Model through toRelationPrincipalName.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toRelationPrincipalName
import com.evrovik.base.network.Response

internal suspend fun BaseServices.addRelationOfModelRequest(
    model: Model,
    principalId: String,
    targetName: String,
    targetIds: List<String>
): Response {
    return addRelation(model.toRelationPrincipalName(), principalId, targetName, mapOf("target_ids" to targetIds))
}
