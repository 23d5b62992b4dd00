/*
 * Forwards the ticket search query map unchanged to searchTickets.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response

suspend fun ShipServices.searchTicketsRequest(queryMap: Map<String, Any>): Response {
    return searchTickets(queryMap)
}
