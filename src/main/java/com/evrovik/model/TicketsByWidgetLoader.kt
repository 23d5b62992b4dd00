/*
 * Fetches a widget's ticket content, converts it into full tickets for the given location, and
 * saves them in the ship database. The same location goes to both the conversion and the DAO save.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.parser.responseDataToFullTickets
import com.evrovik.ship.model.database.shipRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class TicketsByWidgetLoader(
    private val dashboardId: String,
    private val widgetId: String,
    private val location: String
) {

    suspend fun AppServices.load() {
        val dataJson = getWidgetContent(dashboardId, widgetId).data
        val parser = Parser(ParserData(JsonDsl(), dataJson))
        val json = parser.currentJson()
        val fullTickets = json.responseDataToFullTickets(location)
        shipRoom.await().ticketDao().saveFullTickets(fullTickets, location)
    }

}
