package com.evrovik.ship.model.data

/**
 * Holds only identifiers, with no property value, linking a ticket to a property key.
 */
class TicketPropertyRelation(
    val ticketId: String,
    val ticketLocation: String,
    val keyForProperty: String
)
