/*
 * Passes both ids unchanged to detachIdeaToTicket and returns its result.
 */
package com.evrovik.ship.model

internal suspend fun ShipServices.detachIdeaToTicketSuspend(ticketId: String, ideaId: String) =
    detachIdeaToTicket(ticketId, ideaId)
