/*
 * Gets the Kanban view's work items for one scene by calling getWorkItemsByView with no extra
 * filters.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.ComponentKey

internal suspend fun AgileServices.getKanbanWorkItems(
        projectId: String,
        projectTemplateType: String,
        sceneId: String) =
        getWorkItemsByView(projectId, projectTemplateType, ComponentKey.KANBAN.value, sceneId, emptyMap())
