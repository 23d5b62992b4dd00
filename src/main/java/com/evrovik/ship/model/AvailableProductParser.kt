/*
 * Reads a few fields from the current parser element and appends a Product built from them to the
 * caller's list, one per invocation.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Product
import com.elnonia.json.Parser

internal class AvailableProductParser(private val products: MutableList<Product>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {

        // Each missing field falls back to an empty string or 0L, so an element with none of these
        // fields still yields a Product.
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        val name = parser.operation.directReturn("name", String::class) ?: ""
        val identifier = parser.operation.directReturn("identifier", String::class) ?: ""
        val color = parser.operation.directReturn("color", String::class) ?: ""
        val createdAt = parser.operation.directReturn("created_at", Long::class) ?: 0L
        products.add(
            Product(
                id,
                name,
                "",
                "",
                identifier,
                "",
                color,
                createdAt,
                0L,
                0
            )
        )
    }
}
