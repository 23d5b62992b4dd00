/*
 * Loads the work items offered as deliverable options for a project and appends each one to the
 * caller's list as a work item with its properties.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems

suspend fun AgileServices.addDeliverableWorkItemOptions(
    options: MutableList<WorkItemWithProps>,
    projectId: String
): Boolean {
    val map = mutableMapOf<String, Any>()
    map["menu"] = "all"
    map["project_id"] = projectId
    map["ps"] = 100

    val response = getDeliverableWorkItemOptions(map)

    // Returns true only if the list changed, so an empty response gives false.
    return options.addAll(
        responseDataToFullWorkItems(
            response.data,
            "",
            AgileRepository.listWorkItemProperties
        ).map {
            WorkItemWithProps(it.workItem, it.properties)
        }
    )

}
