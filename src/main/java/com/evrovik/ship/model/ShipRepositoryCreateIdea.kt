/*
 * Creates an idea on the server, then parses the reply for the given location and saves it
 * locally.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.shipRoom

suspend fun ShipServices.createIdeaRequest(
    requestBody: Map<String, Any>,
    location:String?
): FullIdea?{
    val response = createIdea(requestBody)
    // A null location still creates the idea, but nothing is saved and null is returned.
    return location?.let {
        responseDataToFullIdea(response.data, it).apply {
            shipRoom.await().ideaDao().saveFullIdea(this)
        }
    }
}
