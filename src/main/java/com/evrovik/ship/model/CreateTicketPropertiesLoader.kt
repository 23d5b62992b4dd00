/*
 * Fetches ticket-creation form properties for id, converts them with that same id, and merges them
 * into the map, replacing equal keys.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.responseDataToFormProperties

suspend fun loadCreateTicketProperties(
    services: ShipServices, id: String,
    formPropertyMap: MutableMap<String, FormProperty>
) {
    val response = services.getCreateTicketProperties(id)
    formPropertyMap.putAll(responseDataToFormProperties(response.data, id))
}
