/*
 * Requests a product's tags and appends each element under the response's value key, parsed as a
 * Tag, to the caller's list; request errors reach the caller.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toTag
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.fetchProductTags(
    productId: String,
    tags: MutableList<Tag>
) {
  val response = getProductTags(productId, 500)
  Parser(ParserData(JsonDsl(), response.data)).get("value") {
    tags.add(currentJson().toTag())
  }
}
