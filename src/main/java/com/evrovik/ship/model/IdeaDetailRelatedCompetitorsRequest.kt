/*
 * Fetches an idea's related competitors and stores the raw response data in the caller's Var
 * without parsing it, replacing any earlier value.
 */
package com.evrovik.ship.model

import com.elnonia.common.kotlin.Var
import org.json.JSONObject

class IdeaDetailRelatedCompetitorsRequest(
    private val ideaId : String,
    private val jsonObject : Var<JSONObject>
) : suspend (ShipServices) -> Unit {

    override suspend fun invoke(shipService: ShipServices)
    {
        val response = shipService.getIdeaDetailRelatedCompetitors(ideaId)
        jsonObject.value = response.data
    }
}
