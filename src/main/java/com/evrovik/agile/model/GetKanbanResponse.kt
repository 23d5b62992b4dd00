/*
 * Fetches the kanban response for a project and scene through getKanban.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

internal suspend fun AgileServices.getKanbanResponse(
    projectId: String,
    sceneId: String
): Response {
    return getKanban(projectId, sceneId)
}
