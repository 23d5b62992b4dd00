/*
 * Writes one property value to the server for an idea or ticket, then re-fetches that item and
 * replaces its stored properties locally for location; other models stop after the write.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.Property
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.data.parser.responseDataToFullTicket
import com.evrovik.ship.model.database.shipRoom

@Suppress("IMPLICIT_CAST_TO_ANY")
internal suspend fun ShipServices.saveProperty(
    property: Property,
    requestValue: Any?,
    model: Model,
    location: String
) {
    // The body pairs the property's rawKey with the new value; a null value still stays in the map
    // as an entry.
    val params = mutableMapOf<String, Any?>().also {
        it["key"] = property.rawKey
        it["value"] = requestValue
    }
    setProperty(model.value, property.foreignItemId, params)
    when (model) {
        Model.IDEA -> {
            val idea = getIdeaDetail(property.foreignItemId)
                .data
                .responseDataToFullIdea(location)
            shipRoom.await().ideaDao()
                .saveProperties(property.foreignItemId, location, idea.properties as List<IdeaProperty>)
        }
        Model.TICKET -> {
            val ticket = getTicketDetail(property.foreignItemId)
                .data
                .responseDataToFullTicket(location)
            shipRoom.await().ticketDao()
                .saveProperties(property.foreignItemId, location, ticket.properties as List<TicketProperty>)
        }
        else -> return
    }
}
