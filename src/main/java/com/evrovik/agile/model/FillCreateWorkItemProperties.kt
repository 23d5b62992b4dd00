/*
 * Requests the properties of the create work item form, narrowed by an optional type scope, and
 * merges the parsed properties into the caller's map keyed by string.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemFormProperty
import com.evrovik.agile.model.data.WorkItemTypeScope
import com.evrovik.agile.model.data.responseDataToWorkItemFormProperties

suspend fun AgileServices.fillCreateWorkItemProperties(
    workItemTypeScope: WorkItemTypeScope?,
    formPropertyMap: MutableMap<String, WorkItemFormProperty>,
    projectId: String
) {
    // Only non-null scope fields become query keys, so a null scope sends an empty map, and a
    // scope with only a work item type sends one scope[work_item_type] entry.
    val scope = mutableMapOf<String, Any?>().also { map ->
        workItemTypeScope?.let {
            it.projectTemplateType?.let { type -> map["scope[project_template_type]"] = type }
            it.workItemType?.let { type -> map["scope[work_item_type]"] = type }
            it.projectId?.let { id ->
                map["scope[project_id]"] = id
            }
        }
    }
    val response = getCreateWorkItemProperties(scope)

    // putAll replaces any entry already held under the same key.
    formPropertyMap.putAll(responseDataToWorkItemFormProperties(response.data, projectId))
}
