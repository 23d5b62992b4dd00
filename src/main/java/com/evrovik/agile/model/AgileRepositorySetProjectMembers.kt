/*
 * Posts the project's member uids under the uids key and returns the response unchecked.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

internal suspend fun AgileServices.updateProjectMembers(
    projectId: String,
    members: List<String>,
): Response {
    return setProjectMembers(projectId, mapOf("uids" to members))
}
