/*
 * Converts each parsed JSON element into a File, tags it with the idea's id as foreign key, and
 * caches it by file id.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.FullIdea
import com.elnonia.json.Parser
import java.util.HashMap

internal class AttachmentParser(
    private val fullIdea: FullIdea,
    private val attachmentCache: HashMap<String, File>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val file = parser.currentJson().toFile()
        file.foreignKey = fullIdea.idea.id
        // A file with an id already in the cache replaces the earlier entry.
        attachmentCache[file.id] = file
    }
}
