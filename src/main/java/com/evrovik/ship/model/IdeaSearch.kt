/*
 * Builds a keyword idea search query, with ps fixed at 20 and dc taken from the caller, and sends
 * it through ShipServices.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.request

suspend fun searchIdeasByKeyword(
    keyword: String,
    dc: Int
): Response {
    val map = mapOf(
        "keyword_scope" to "name,identifier,description,extend_properties",
        "ps" to 20,
        "dc" to dc,
        "keywords" to keyword
    )

    return request(ShipServices::class) {
        searchIdeasRequest(map)
    }
}
