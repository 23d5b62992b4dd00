/*
 * Deletes a ticket on the server, then removes the tickets it reports from the local table.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.database.shipRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

internal suspend inline fun ShipServices.deleteTicketSuspend(ticketId: String): Boolean {
    val response = delete(
        "tickets",
        ticketId
    )
    val ticketDao = shipRoom.await().ticketDao()
    return Parser(ParserData(JsonDsl(), response.data)).compareTo("value") {
        // Local deletion uses the ids listed in the response's "value" array, not ticketId. Any
        // other type of "value" deletes nothing locally.
        if (it is JSONArray) {
            val tempList = mutableListOf<String>()
            for (i in 0 until it.length()) {
                tempList.add(it.getString(i))
            }
            ticketDao.deleteTicketsById(tempList)
        }
    } > 0
}
