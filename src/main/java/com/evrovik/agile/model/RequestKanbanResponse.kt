/*
 * Runs getKanbanResponse through the request helper, which supplies the AgileServices receiver.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.request

internal suspend fun requestKanbanResponse(
    projectId: String,
    sceneId: String
): Response {
    return request(AgileServices::class) {
        getKanbanResponse(projectId, sceneId)
    }
}
