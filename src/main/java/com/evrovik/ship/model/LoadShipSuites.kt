/*
 * Fetches a product's suites and appends one Suite, converted from the current JSON, for each
 * entry under "value".
 */
package com.evrovik.ship.model

import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.Suite
import com.evrovik.ship.model.data.toSuite
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.loadShipSuites(productId: String, suites: MutableList<Suite>) {
    Parser(ParserData(JsonDsl(), getShipSuites(productId).data))
        .get("value") { suites.add(currentJson().toSuite()) }
}
