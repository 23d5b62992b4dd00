/*
 * Fetches the detail of one ticket scene by product, addon and scene id, then parses the
 * response's "value" field with a TicketSceneQuery built from the location, product id and
 * identifier.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.ProductLocation
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.fetchTicketSceneDetail(productId: String, addonId: String, sceneId: String, ticketLocation: Var<ProductLocation>, identifier: String): Operation.ThenResult
    = Parser(ParserData(JsonDsl(), getTicketSceneDetailById(productId, addonId, sceneId).data)).invoke("value", TicketSceneQuery(ticketLocation, productId, identifier))
