/*
 * Sends a create-ticket request, turns the response into a full ticket for the given location,
 * saves it through the ticket DAO and returns it.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.shipRoom

internal suspend inline fun ShipServices.createTicketSuspend(
    requestBody: Map<String, Any?>,
    location: String?
): TicketWithProps? {
    val response = createTicket(requestBody)
    // A null location returns null only after the create request has gone out, so nothing is
    // parsed or saved.
    val loc = location ?: return null
    val ticket = response.data.responseDataToFullTicket(loc)
    val database = shipRoom.await().ticketDao()
    database.saveFullTicket(ticket)
    return ticket
}
