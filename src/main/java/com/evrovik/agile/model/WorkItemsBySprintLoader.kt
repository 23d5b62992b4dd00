/*
 * Builds request parameters for loading work items by sprint. On each call it reads sprintId from
 * the location's extra JSON and sends it as sprint_id, or as an empty string when it is absent.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemLocation
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

internal class WorkItemsBySprintLoader(private val location: () -> WorkItemLocation): Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> {
        val extraValue = Parser(
            ParserData(
                JsonDsl(),
                JSONObject(location.invoke().extra)
            )
        ).directReturn<String>("sprintId") ?: ""
        return mapOf("sprint_id" to extraValue)
    }
}
