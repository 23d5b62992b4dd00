/*
 * Turns sharing of a page on or off on the server, picking the endpoint from shared, and returns
 * the parser's result for the reply's value.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.SharedSetting
import com.evrovik.wiki.model.data.toSharedSetting
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun setPageDetailSharedState(
    services: WikiServices,
    shared: Boolean,
    pageId: String,
    sharedSetting: Var<SharedSetting?>
): Operation.ThenResult {
    val response = if (!shared) {
        services.setPageDetailUnShared(pageId)
    } else {
        services.setPageDetailShared(pageId)
    }

    return Parser(ParserData(JsonDsl(), response.data)).invoke("value") {
        // When unsharing, the holder keeps its previous setting; only a share reply is parsed into
        // sharedSetting.
        if (shared) {
            sharedSetting.value = currentJson().toSharedSetting()
        }
    }
}
