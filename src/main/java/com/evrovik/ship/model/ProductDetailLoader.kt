/*
 * Requests a product by identifier with addons and members, runs ProductDetailCallback on the
 * "value" entry and returns the parser's ThenResult.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.database.ProductDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.loadProductDetail(identifier: String, productDao: ProductDao): Operation.ThenResult {
    return Parser(ParserData(jsonDsl = JsonDsl(), jsonObject = getProductByIdentifier(identifier, addons = true, members = true).data)).invoke("value", ProductDetailCallback(productDao, identifier))
}
