/*
 * Holds an optional project template type, work item type and project ID, and turns them into a
 * JSONObject under snake_case keys.
 */
package com.evrovik.agile.model.data

import org.json.JSONObject

data class WorkItemTypeScope(
    val projectTemplateType: String? = null,
    val workItemType: String? = null,
    val projectId: String? = null
) {
    fun toJson(): JSONObject {
        return JSONObject(
            mapOf(
                "project_template_type" to projectTemplateType,
                "work_item_type" to workItemType,
                "project_id" to projectId
            )
        )
    }
}
