/*
 * Fetches a product's reviews and appends a Select to the caller's list for each entry under
 * "value".
 */
package com.evrovik.ship.model

import com.evrovik.base.widgets.Select
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.loadShipReviews(productId: String, selects: MutableList<Select>) {
    Parser(ParserData(JsonDsl(), getShipReviews(productId).data)).get("value") {
        // A missing _id or name becomes an empty string, and the middle argument is always empty.
        selects.add(
            Select(
                operation.directReturn("_id", String::class).orEmpty(),
                "",
                operation.directReturn("name", String::class).orEmpty()
            )
        )
    }
}
