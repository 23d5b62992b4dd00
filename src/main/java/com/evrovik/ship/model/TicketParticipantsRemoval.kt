/*
 * Removes one user from a ticket's participants, then reloads that ticket's detail and saves its
 * properties to the ticket DAO under "detail".
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.MiniUser
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.getShipRoom

suspend fun ShipServices.removeTicketParticipantsAndSave(id: String, user: MiniUser) {
    val usersMap = ShipRepository.miniUsersToRequestBody(listOf(user))
    removeParticipants("tickets", id, usersMap)
    // The detail is fetched after removeParticipants returns, so the stored properties follow the
    // removal.
    val ticket = responseDataToFullTicket(getTicketDetail(id).data, "detail")
    getShipRoom().await().ticketDao().saveProperties(id, "detail", ticket.properties as List<TicketProperty>)

}
