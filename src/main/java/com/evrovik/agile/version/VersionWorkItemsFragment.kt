package com.evrovik.agile.version

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.property.filter.ConditionLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns null when the version is not stored or its project is not found.
 */
private suspend fun locationForVersion(
    versionId: String, sortBy: String = "type", sortType: Int = 1
): WorkItemLocation? {
    val project =
        withContext(Dispatchers.IO) {
            val agileRoom = agileRoom.await()
            agileRoom.versionDao().getVersionById(versionId)?.let {
                agileRoom
                    .projectDao()
                    .getProjectById(it.projectId ?: "")
            }
        } ?: return null
    // The version filter is passed as JSON, e.g. {"versionId":"v1"}. Sorting defaults to sortBy
    // "type" with sortType 1.
    return WorkItemLocation(
        project.id,
        "release",
        "",
        "",
        emptyList(),
        ConditionLogic.AND,
        0,
        "",
        sortBy,
        sortType,
        "",
        JSONObject(mapOf("versionId" to versionId)).toString()
    )
}
