/*
 * Resolves one attachment reference against the cache of already parsed files and appends the
 * matching File; ids not in the cache add nothing.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.File
import com.elnonia.json.Parser

internal class TicketDetailAttachmentRefsParser(
    private val attachmentCache: HashMap<String, File>,
    private val attachments: MutableList<File>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        attachmentCache[parser.operation.directReturn("attachment_id", String::class).orEmpty()]?.let(attachments::add)
    }
}
