/*
 * Makes the same relation call as the Model-based variant, except that the caller supplies the
 * principal name as a raw string.
 */
package com.evrovik.base.model

import com.evrovik.base.network.Response

internal suspend fun BaseServices.addRelationOfNamesRequest(
    principalName: String,
    principalId: String,
    targetName: String,
    targetIds: List<String>
): Response {
    return addRelation(principalName, principalId, targetName, mapOf("target_ids" to targetIds))
}
