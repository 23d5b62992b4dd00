/*
 * Requests the project's "iteration" property options with arguments 0 and 500, and turns each
 * element read under "value" into a PropertySprint.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.toPropertySprint
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.getIterationPropertyOptions(
    projectId: String,
    sprints: MutableList<PropertySprint>
) {
    getPropertyOptions("iteration", projectId, 0, 500).also { response ->
        Parser(ParserData(JsonDsl(), response.data)).get("value") {
            // Entries are appended without clearing the list, so items it already holds are kept.
            sprints.add(currentJson().toPropertySprint())
        }
    }
}
