/*
 * Converts each link JSON object into a Link bound to the current ticket's id and appends it to
 * the caller's list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.toLink
import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.json.Parser

internal class TicketDetailLinksParser(
    private val links: MutableList<Link>,
    private val ticketWithProps: TicketWithProps
) :
    (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        links += parser.currentJson().toLink(ticketWithProps.ticket.id)
    }
}
