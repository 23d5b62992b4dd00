/*
 * Wraps a single kanban fetch for a fixed project and scene and returns the agile service's raw
 * response.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.request

class KanbanResponseRequest(private val projectId: String, private val sceneId: String) {
    suspend fun fetch(): Response {
        return request(AgileServices::class) { getKanban(projectId, sceneId) }
    }
}
