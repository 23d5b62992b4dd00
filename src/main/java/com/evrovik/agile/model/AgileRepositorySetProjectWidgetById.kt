/*
 * Rebuilds a project widget as a snake_case field map and sends it to the server. On a 200
 * response code, it replaces the observed widget with the one the server returns.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.toProjectWidget
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.updateProjectWidgetById(
    widget: ProjectWidget,
    projectId: String,
    widgetId: String,
    projectWidget: Var<ProjectWidget>
) {
    val map = mutableMapOf<String, Any?>()
    // Only the content string is kept from the config JSON, and a missing content is sent as an
    // empty string.
    val content = Parser(ParserData(JsonDsl(), widget.config))
        .operation
        .directReturn("content", String::class) ?: ""
    map["config"] = mapOf("content" to content)
    map["created_at"] = widget.createdAt
    map["created_by"] = widget.createdBy
    map["is_archived"] = widget.isArchived
    map["is_deleted"] = widget.isDeleted
    map["name"] = widget.name
    // For position and size, first maps to x and rows, and second maps to y and cols.
    map["position"] = mapOf("x" to widget.position.first, "y" to widget.position.second)
    map["project_id"] = widget.projectId
    map["size"] = mapOf("rows" to widget.size.first, "cols" to widget.size.second)
    map["team"] = widget.team
    map["type"] = widget.type
    map["updated_at"] = widget.updatedAt
    map["updated_by"] = widget.updateBy
    map["_id"] = widget.id

    val response = setProjectWidgetById(projectId, widgetId, map)
    // Any code other than 200, including a null code mapped to -1, leaves projectWidget unchanged.
    if ((Parser(ParserData(JsonDsl(), response.json)).operation.directReturn("code", Int::class) ?: -1) != 200) return

    Parser(ParserData(JsonDsl(), response.data)).invoke("value") {
        projectWidget.value = currentJson().toProjectWidget()
    }
}
