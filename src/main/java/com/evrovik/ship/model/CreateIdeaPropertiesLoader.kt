/*
 * Fetches the idea-creation form properties for the product and merges them into the map, with
 * putAll overwriting entries whose keys match.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.responseDataToFormProperties

suspend fun loadCreateIdeaProperties(
    services: ShipServices, productId: String,
    formPropertyMap: MutableMap<String, FormProperty>
) {
    val response = services.getCreateIdeaProperties(productId)
    formPropertyMap.putAll(responseDataToFormProperties(response.data, productId))
}
