/*
 * Loads the tickets related to a work item, parses them for the given location, and saves them
 * locally under that location before returning the list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.BaseServices
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullTickets
import com.evrovik.ship.model.database.getShipRoom

suspend fun BaseServices.fetchWorkItemTickets(
    workItemId: String,
    location: String
): List<TicketWithProps> {
    val response = getLadonRelations("work_item", workItemId, "ticket")
    val data = response.data
    // The same location string is used for parsing here and as the save key below.
    val fullTickets = responseDataToFullTickets(data, location)
    // The room must be awaited before its DAO can be used.
    val room = getShipRoom().await()
    room.ticketDao().saveFullTickets(fullTickets, location)
    return fullTickets
}
