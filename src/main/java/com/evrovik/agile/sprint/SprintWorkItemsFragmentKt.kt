/*
 * Looks up a sprint's project in the database and builds a sprint-scoped work-item location for
 * it, returning null when the sprint or its project is missing.
 */
package com.evrovik.agile.sprint

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.database.agileRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private suspend fun locationForSprint(
    sprintId: String,
    showType: Int = 1,
    groupBy: String = "",
    sortBy: String = "identifier",
    sortType: Int = 1
): WorkItemLocation? {
    // Both lookups run on the IO dispatcher, and a missing sprint skips the project query, leaving
    // project null.
    val project = withContext(Dispatchers.IO) {
        val db = agileRoom.await()
        val sprint = db.sprintDao().getSprint(sprintId)
        sprint?.let { db.projectDao().getProjectById(it.projectId) }
    }
    return if (project != null) {
        // The sprint id is passed only inside the config JSON, for example {"sprintId":"s1"}.
        WorkItemLocation(
            projectId = project.id,
            projectTemplateType = project.templateType.value,
            categoryType = "sprint",
            scope = "work-item",
            customCreatedConditions = emptyList(),
            showType = showType,
            groupBy = groupBy,
            sortBy = sortBy,
            sortType = sortType,
            config = JSONObject(mapOf("sprintId" to sprintId)).toString()
        )
    } else null
}
