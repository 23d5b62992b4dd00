/*
 * Parser callback that turns the parser's current JSON into a PropertyKanban and appends it to the
 * caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertyKanban
import com.evrovik.agile.model.data.toPropertyKanban
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class KanbanPropertyCollector(private val kanbanProperties: MutableList<PropertyKanban>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // Each call adds one entry, in the order the parser visits elements.
        kanbanProperties.add(parser.currentJson().toPropertyKanban())
    }
}
