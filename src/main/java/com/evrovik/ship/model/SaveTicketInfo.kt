/*
 * Updates one ticket field on the server, then re-fetches the ticket and replaces its locally
 * stored properties for the given location.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.shipRoom

internal suspend fun ShipServices.saveTicketInfo(
    paramsKey: String,
    paramsValue: Any?,
    ticketId: String,
    location: String
) {
    // Only the key passed to setTicketInfo is renamed for type_id; the body below keeps the
    // original paramsKey.
    val key = if (paramsKey == "type_id") "ticket-type" else paramsKey
    val params = mutableMapOf<String, Any?>().also {
        it[paramsKey] = paramsValue
    }
    setTicketInfo(key, ticketId, params)
    val ticket = getTicketDetail(ticketId).data.responseDataToFullTicket(location)
    shipRoom.await().ticketDao().saveProperties(ticketId, location, ticket.properties as List<TicketProperty>)
}
