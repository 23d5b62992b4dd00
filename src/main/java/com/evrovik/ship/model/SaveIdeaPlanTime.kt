/*
 * Writes an idea's plan_at range to the server, then reloads the idea detail and saves its parsed
 * properties locally, in the same order as saveIdeaInfo.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.RangeDate
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.parser.responseDataToFullIdea
import com.evrovik.ship.model.database.shipRoom

internal suspend fun ShipServices.saveIdeaPlanTime(
    begin: Long?,
    end: Long?,
    ideaId: String,
    location: String
) {
    // Granularity is DAY only when begin is non-null; with begin = null, granularity is sent as
    // null too, whatever end is.
    setIdeaInfo(
        ideaId,
        "plan_at",
        mapOf(
            "begin" to begin,
            "end" to end,
            "granularity" to begin?.let { RangeDate.Granularity.DAY.value }
        )
    )
    responseDataToFullIdea(getIdeaDetail(ideaId).data, location).also {
        shipRoom.await().ideaDao()
            .saveProperties(ideaId, location, it.properties as List<IdeaProperty>)
    }
}
