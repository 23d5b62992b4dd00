/*
 * Each time it is invoked, converts the parser's current JSON object to a File and appends it to
 * the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class AttachmentCollector(private val attachments: MutableList<File>): (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        attachments.add(parser.currentJson().toFile())
    }
}
