/*
 * Join rows linking a ticket, identified by id and location, to a property key.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity

@Entity(tableName = "ticket_property_relation", primaryKeys = ["ticketId", "ticketLocation", "keyForProperty"])
class TicketPropertyRelation(
    val ticketId: String,
    val ticketLocation: String,
    val keyForProperty: String
)
