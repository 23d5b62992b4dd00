/*
 * Converts a ticket into a BroadObject of type TICKET, and a JSON object into a Channel.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun TicketWithProps.toBroadObject() =
    BroadObject(ticket.id, "ticket-bold", Ticket.color, ticket.wholeIdentifier, ticket.title, BroadObjectType.TICKET, ticket.productId)

/**
 * Reads the object through a Parser. A missing _id throws an Exception, and a missing name gives
 * the Channel an empty name.
 */
fun JSONObject.toChannel(): Channel = Parser(ParserData(jsonDsl = JsonDsl(), jsonObject = this)).run {
    val id = operation.directReturn("_id", String::class) ?: throw Exception("Channel没有id")
    Channel(id, operation.directReturn("name", String::class) ?: "")
}
