package com.evrovik.agile.project.components.sprint

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.property.filter.ConditionLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns null when the sprint or its project is not found in the local database.
 */
suspend fun locationForSprint(sprintId: String, showType: Int = 1, groupBy: String = "", sortBy: String = "identifier", sortType: Int = 1): WorkItemLocation? {
  var location: WorkItemLocation? = null
  // Only the database lookups run on the IO dispatcher. The location is built after the lookups
  // return.
  withContext(Dispatchers.IO) {
    val room = agileRoom.await()
    return@withContext room.sprintDao().getSprint(sprintId)?.let { sprint ->
      room.projectDao().getProjectById(sprint.projectId)
    }
  }?.let { project ->
    location = WorkItemLocation(
      project.id,
      "sprint",
      "",
      "work-item",
      emptyList(),
      ConditionLogic.AND,
      showType,
      groupBy,
      sortBy,
      sortType,
      "",
      mapOf("sprintId" to sprintId).let {
        // The filter is serialised as JSON, e.g. "s1" becomes {"sprintId":"s1"}.
        JSONObject(it).toString()
      },
    )
  }
  return location
}
