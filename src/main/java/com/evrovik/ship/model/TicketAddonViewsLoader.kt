/*
 * Loads the views of one ticket addon for a product and parses the response's "value" field with
 * TicketAddonViewsParser into a local scene list. It then posts that list to the supplied
 * LiveData.
 */
package com.evrovik.ship.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.ship.model.data.ComponentKey
import com.evrovik.ship.model.data.Scene
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.loadTicketAddonViews(
    productId: String,
    ticketAddonId: String,
    resultLiveData: MutableLiveData<List<Scene>>,
    componentKey: ComponentKey,
    identifier: String
) {
    // Scenes are gathered here first, so the LiveData gets one finished list instead of partial
    // results.
    val scenes = mutableListOf<Scene>()
    Parser(ParserData(JsonDsl(), getTicketViews(productId, ticketAddonId).data))
        .get("value", TicketAddonViewsParser(scenes, componentKey, identifier))
    // Only enabled views are published
    resultLiveData.postValue(scenes.filter(Scene::enabled))
}
