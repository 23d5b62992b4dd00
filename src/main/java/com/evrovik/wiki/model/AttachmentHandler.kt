/*
 * Turns each parsed attachment object into a File and appends it to the shared list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class AttachmentHandler(private val attachments: MutableList<File>, private val pageId: String) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        attachments.add(
            parser.currentJson.toFile().apply {
                // Sets the file's foreign key to the page id given at construction, which ties the
                // file to that page.
                foreignKey = pageId
            }
        )
    }
}
