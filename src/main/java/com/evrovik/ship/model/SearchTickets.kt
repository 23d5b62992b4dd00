package com.evrovik.ship.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.request

// The first paging argument is ignored; the second is passed as "dc".
internal fun searchTickets(keyword: String): suspend (Int, Int) -> Response = { _, dc ->
    request(ShipServices::class) {
        // Page size is fixed at 20. The keyword is matched against name, identifier, description
        // and extended properties.
        searchTickets(
            mapOf(
                "keyword_scope" to "name,identifier,description,extend_properties",
                "ps" to 20,
                "dc" to dc,
                "keywords" to keyword
            )
        )
    }
}
