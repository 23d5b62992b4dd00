/*
 * Parser callback: each call turns the parser's current JSON into a Select and appends it to the
 * ticket type list it holds.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import com.elnonia.json.Parser

internal class ShipTicketTypeBlock(private val ticketTypes: MutableList<Select>): (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        ticketTypes.add(parser.currentJson().toSelect())
    }
}
