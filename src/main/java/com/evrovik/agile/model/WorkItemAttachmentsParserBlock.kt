/*
 * Appends to attachments each file already in attachmentCache under an entry's attachment_id, in
 * order.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.File
import com.elnonia.json.Parser

class WorkItemAttachmentsParserBlock(
    val attachmentCache: HashMap<String, File>,
    val attachments: MutableList<File>
) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        parser.get("attachments") {
            val id = operation.directReturn("attachment_id", String::class) ?: ""
            // Ids missing from the cache are skipped silently.
            attachmentCache[id]?.let {
                attachments.add(it)
            }
        }
    }
}
