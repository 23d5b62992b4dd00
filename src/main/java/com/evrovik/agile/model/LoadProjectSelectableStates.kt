/*
 * Fetches a project's selectable states and converts each JSON object under "value" with toOption.
 * The results are appended, keeping any existing entries.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toOption
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadProjectSelectableStates(
    projectId: String,
    states: MutableList<Option>
) {
    val json = getProjectSelectableStates(projectId).data
    Parser(ParserData(JsonDsl(), json)).get("value") {
        states.add(currentJson().toOption())
    }
}
