/*
 * Attaches one idea to a ticket at the given level.
 */
package com.evrovik.ship.model

import com.evrovik.base.network.Response

suspend fun ShipServices.attachIdeaToTicketRequest(ticketId: String, ideaIds: List<String>, level: Int): Response {
    // Only ideaIds[0] is sent, and an empty list throws.
    val body = mapOf("idea_id" to ideaIds[0], "level" to level)
    return attachIdeaToTicket(ticketId = ticketId, body)
}
