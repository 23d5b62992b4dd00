/*
 * Forwards the idea search query map unchanged to searchIdeas.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response

suspend fun ShipServices.searchIdeasRequest(queryMap: Map<String, Any>): Response {
    return searchIdeas(queryMap)
}
