/*
 * Sends one keyed parameter of an idea to the server, then reloads the idea's detail and caches
 * its parsed properties locally for the given location.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.shipRoom

internal suspend fun ShipServices.saveIdeaInfo(
    ideaId: String,
    pathKey: String,
    paramsKey: String,
    paramsValue: Any?,
    location: String
) {
    setIdeaInfo(ideaId, pathKey, mapOf(paramsKey to paramsValue))
    // Refetching after the write keeps the stored properties in step with what the server now
    // holds.
    responseDataToFullIdea(getIdeaDetail(ideaId).data, location).also {
        shipRoom.await().ideaDao()
            .saveProperties(ideaId, location, it.properties as List<IdeaProperty>)
    }
}
