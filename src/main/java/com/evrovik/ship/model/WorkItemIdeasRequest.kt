/*
 * Fetches the ideas related to a work item and parses them under the given location. It saves them
 * to the ship database, then returns the parsed list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.BaseServices
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas
import com.evrovik.ship.model.database.getShipRoom

internal suspend fun BaseServices.fetchWorkItemIdeas(id: String, location: String): List<FullIdea>
    = responseDataToFullIdeas(getLadonRelations("work_item", id, "idea").data, location).also {
        getShipRoom().await().ideaDao().saveFullIdeas(it, location)
    }
