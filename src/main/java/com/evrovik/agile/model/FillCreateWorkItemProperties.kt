package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemFormProperty
import com.evrovik.agile.model.data.WorkItemTypeScope
import com.evrovik.agile.model.data.responseDataToWorkItemFormProperties

suspend fun AgileServices.fillCreateWorkItemProperties(
    workItemTypeScope: WorkItemTypeScope?,
    formPropertyMap: MutableMap<String, WorkItemFormProperty>,
    projectId: String
) {
    // With a null workItemTypeScope the request is sent with an empty scope map.
    val scope = mutableMapOf<String, Any?>().also { map ->
        workItemTypeScope?.let {
            map["scope[project_template_type]"] = it.projectTemplateType
            map["scope[work_item_type]"] = it.workItemType
            // Template type and work item type are put even when null, but project_id is put only
            // when present.
            it.projectId?.let { id ->
                map["scope[project_id]"] = id
            }
        }
    }
    val response = getCreateWorkItemProperties(scope)

    // putAll overwrites entries already in formPropertyMap that have the same keys.
    formPropertyMap.putAll(responseDataToWorkItemFormProperties(response.data, projectId))
}
