/*
 * Requests a scene's work items through the project's kanban view, with no extra query parameters.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.ComponentKey

suspend fun AgileServices.getWorkItemsData(projectId: String, sceneId: String) =
    getWorkItemsByView(projectId, ComponentKey.KANBAN.value, sceneId, emptyMap<String, Any?>())
