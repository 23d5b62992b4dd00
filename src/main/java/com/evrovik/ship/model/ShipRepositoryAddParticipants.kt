/*
 * Sends the given users as participants of the ticket at pathId, then refetches that ticket and
 * stores its "detail" properties locally.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.MiniUser
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.shipRoom

suspend fun ShipServices.addParticipantsRequest(pathId: String, miniUsers: List<MiniUser>) {
    val body = ShipRepository.miniUsersToRequestBody(miniUsers)
    addParticipants("tickets", pathId, body)
    // Reload the ticket so the stored properties reflect the new participants
    val response = getTicketDetail(pathId)
    val ticketDetail = responseDataToFullTicket(response.data, "detail")
    // Overwrites the ticket's stored "detail" properties under pathId, the same id the requests
    // used.
    shipRoom.await().ticketDao().saveProperties(pathId, "detail", ticketDetail.properties as List<TicketProperty>)
}
