/*
 * Builds a page record from the current object's _id, name and space_id and appends it to the
 * caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PageWithDeliverable
import com.elnonia.json.Parser

internal class PageCollector(private val pages: MutableList<PageWithDeliverable>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        pages.add(
            PageWithDeliverable(
                parser.operation.directReturn("_id", String::class) ?: "",
                parser.operation.directReturn("name", String::class) ?: "",
                parser.operation.directReturn("space_id", String::class) ?: "",
            )
        )
    }
}
