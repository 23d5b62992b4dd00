/*
 * Builds one KanbanEntry from the current JSON object and appends it to the caller's list, which
 * then holds every entry parsed. A missing string field becomes an empty string.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.KanbanEntry
import com.elnonia.json.Parser

internal class KanbanEntriesParser(
    private val entries: MutableList<KanbanEntry>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        entries.add(
            KanbanEntry(
                id = parser.operation.directReturn("_id", String::class) ?: "",
                dod = parser.operation.directReturn("dod", String::class) ?: "",
                isSplit = (parser.operation.directReturn("is_split", Int::class) ?: 0) > 0,
                isSystem = (parser.operation.directReturn("is_system", Int::class) ?: 0) > 0,
                name = parser.operation.directReturn("name", String::class) ?: ""
            )
        )
    }
}
