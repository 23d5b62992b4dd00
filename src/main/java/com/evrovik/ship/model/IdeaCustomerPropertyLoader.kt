/*
 * Fetches the idea's customer detail total and stores its response data in customerJson.
 */
package com.evrovik.ship.model

import com.elnonia.common.kotlin.Var
import org.json.JSONObject

suspend fun loadIdeaCustomerProperty(
    services: ShipServices,
    ideaId: String,
    customerJson: Var<JSONObject?>
) {
    customerJson.value = services.getIdeaDetailCustomerTotal(ideaId).data
}
