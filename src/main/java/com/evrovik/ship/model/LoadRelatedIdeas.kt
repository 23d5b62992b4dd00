/*
 * Fetches the ideas related to a ticket from the service and appends each one, with its
 * properties, to the caller's list.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas

suspend fun ShipServices.loadRelatedIdeas(ticketId: String, ideas: MutableList<IdeaWithProps>) {
    val response = getRelationIdeas("ticket", ticketId, "idea")
    response.data.responseDataToFullIdeas("").forEach {
        ideas.add(IdeaWithProps(it.idea, it.properties))
    }
}
