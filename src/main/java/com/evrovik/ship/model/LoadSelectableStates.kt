/*
 * Requests the selectable states for a path and foreign item, and appends one State for each entry
 * under the response's "value" to the caller's list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.toState
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.loadSelectableStates(path: String, foreignItemId: String, states: MutableList<State>) {
    Parser(ParserData(JsonDsl(), getShipSelectableStates(path, foreignItemId).data))
        .get("value") { states.add(currentJson().toState()) }
}
