/*
 * Fetches the property version options from WorkloadServices and, each time the parser calls back
 * for the "value" key, appends a Select built from currentJson().
 */
package com.evrovik.workload.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun WorkloadServices.loadPropertyVersionOptions(iterations: MutableList<Select>) {
    val jsonObject = getPropertyVersionOptions()
    // Entries already in the caller's list are kept, and a repeated call adds the same versions
    // again.
    Parser(ParserData(JsonDsl(), jsonObject.data)).get("value") {
        iterations.add(currentJson().toSelect())
    }
}
