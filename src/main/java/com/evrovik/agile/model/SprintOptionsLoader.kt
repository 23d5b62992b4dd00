/*
 * Fetches sprint options for one project, asking the service for 50, and appends each element of
 * the response's "value" array to the caller-owned list as a PropertySprint; the list is not
 * cleared first.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.toPropertySprint
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class SprintOptionsLoader(
    private val projectId: String,
    private val sprints: MutableList<PropertySprint>
) {


    suspend fun load(services: AgileServices) {
        val response = services.getSprintOptions(projectId, 50)
        val parser = Parser(ParserData(JsonDsl(), response.data))
        parser.get("value") {
            sprints.add(currentJson().toPropertySprint())
        }
    }

}
