/*
 * Converts one attachment JSON object into a File tied to the owning ticket by foreign key and
 * stores it in the shared cache by file id. TicketDetailAttachmentRefsParser later looks files up
 * in that cache.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.json.Parser

internal class TicketDetailAttachmentsParser(
    private val ticketWithProps: TicketWithProps,
    private val attachmentCache: HashMap<String, File>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val file = parser.currentJson().toFile().apply { foreignKey = ticketWithProps.ticket.id }
        // A repeated file id replaces the earlier cached entry.
        attachmentCache[file.id] = file
    }
}
