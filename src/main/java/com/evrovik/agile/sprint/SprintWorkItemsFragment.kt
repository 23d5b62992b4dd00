package com.evrovik.agile.sprint

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.database.getAgileRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun locationForSprint(
    sprintId: String, showType: Int = 1, groupBy: String = "", sortBy: String = "identifier", sortType: Int = 1
): WorkItemLocation? {
    // Both lookups run on the IO dispatcher. The result is null when the sprint is not stored
    // locally or its project is missing.
    val project = withContext(Dispatchers.IO) {
        val room = getAgileRoom().await()
        val sprint = room.sprintDao().getSprint(sprintId)
        return@withContext if (sprint != null) {
            room.projectDao().getProjectById(sprint.projectId)
        } else {
            null
        }
    }

    // The sprint id is passed only through the trailing JSON string, for example
    // {"sprintId":"s1"}.
    return if (project != null) {
        WorkItemLocation(
            project.id,
            project.templateType.value,
            "sprint",
            "",
            "work-item",
            listOf(),
            showType,
            groupBy,
            sortBy,
            sortType,
            JSONObject(mapOf("sprintId" to sprintId)).toString()
        )
    } else {
        null
    }
}
