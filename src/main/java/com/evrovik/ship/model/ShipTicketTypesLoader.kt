/*
 * Fetches the ship ticket types for a product and hands the response's "value" field to
 * ShipTicketTypeBlock, together with the caller's list.
 */
package com.evrovik.ship.model

import com.evrovik.base.widgets.Select
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.loadShipTicketTypes(productId: String, ticketTypes: MutableList<Select>) {
    Parser(ParserData(JsonDsl(), getShipTicketTypes(productId).data))
        .get("value", ShipTicketTypeBlock(ticketTypes))
}
