/*
 * Requests the companies offered for a product and appends each element under the response's value
 * key, parsed as a Company, to the caller's list without clearing it.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.Company
import com.evrovik.ship.model.data.toCompany
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.fetchProductSelectorCompanies(
    productId: String,
    companies: MutableList<Company>
) {
  val response = getProductSelectorCompanies(productId, 2000)
  Parser(ParserData(JsonDsl(), response.data)).get("value") {
    companies.add(currentJson().toCompany())
  }
}
