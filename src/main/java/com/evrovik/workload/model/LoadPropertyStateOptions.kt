/*
 * Fetches the property state options from WorkloadServices and, each time the parser calls back
 * for the "value" key, appends a State converted from currentJson().
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.toState
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun WorkloadServices.loadPropertyStateOptions(options: MutableList<State>) {
    val jsonObject = getPropertyStateOptions()
    // The options list is only appended to, so earlier contents are kept ahead of the new states.
    Parser(ParserData(JsonDsl(), jsonObject.data)).get("value") {
        options.add(currentJson().toState())
    }
}
