/*
 * Fetches the property kanban options from WorkloadServices and, each time the parser calls back
 * for the "value" key, appends a Select built from currentJson().
 */
package com.evrovik.workload.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun WorkloadServices.loadPropertyKanbanOptions(iterations: MutableList<Select>) {
    val jsonObject = getPropertyKanbanOptions()
    // Nothing is removed from the caller's list first, so a repeated call adds the options again.
    Parser(ParserData(JsonDsl(), jsonObject.data)).get("value") {
        iterations.add(currentJson().toSelect())
    }
}
