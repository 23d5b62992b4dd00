package com.evrovik.ship.model

import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.shipRoom

suspend fun ShipRepository.createIdea(
    requestBody: Map<String, Any>,
    location:String?
): FullIdea?{
    val response = api.createIdea(requestBody)
    // A null location still creates the idea remotely, but nothing is cached and null is returned.
    return location?.let {
        responseDataToFullIdea(response.data, it).apply {
            shipRoom.await().ideaDao().saveFullIdea(this)
        }
    }
}
