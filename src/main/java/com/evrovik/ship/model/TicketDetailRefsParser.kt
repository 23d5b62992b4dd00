/*
 * Second pass over ticket detail data. It resolves attachment references against the cache that
 * TicketDetailParser filled and collects the ticket's links.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.json.Parser

internal class TicketDetailRefsParser(
    private val attachmentCache: HashMap<String, File>,
    private val attachments: MutableList<File>,
    private val links: MutableList<Link>,
    private val ticketWithProps: TicketWithProps
) :
    (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        // If the cache is still empty when this runs, no attachments are collected.
        parser.get("attachments", TicketDetailAttachmentRefsParser(attachmentCache, attachments))
        parser.get("links", TicketDetailLinksParser(links, ticketWithProps))
    }
}
