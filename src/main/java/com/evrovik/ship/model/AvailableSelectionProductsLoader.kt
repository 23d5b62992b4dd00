/*
 * Fetches available selection products for "idea" and passes the response's "value" data to
 * AvailableProductParser, which appends products to the list.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Product
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun loadAvailableSelectionProducts(services: ShipServices, products: MutableList<Product>) {
    val response = services.getAvailableSelectionProducts("idea")
    Parser(ParserData(JsonDsl(), response.data)).get("value", AvailableProductParser(products))
}
