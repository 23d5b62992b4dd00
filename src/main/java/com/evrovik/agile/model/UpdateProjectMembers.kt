/*
 * Replaces a project's members by sending the id list under "uids".
 */
package com.evrovik.agile.model

internal suspend fun AgileServices.updateProjectMembers(
    projectId: String,
    members: List<String>
) = setProjectMembers(
    projectId,
    mapOf("uids" to members)
)
