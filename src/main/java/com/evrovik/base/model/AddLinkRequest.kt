/*
 * Posts a link for one model record and stores the Link parsed from the reply's "value" object in
 * the caller's Var.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toLink
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun BaseServices.addLinkRequest(
    application: Application,
    model: Model,
    modelId: String,
    text: String,
    url: String,
    link: Var<Link>
): Operation.ThenResult {
    // Text and url travel nested under one "link" key.
    val data = addLink(application.value, model.value, modelId, mapOf("link" to mapOf("text" to text, "url" to url))).data
    return Parser(ParserData(JsonDsl(), data)).invoke("value") {
        // toLink gets modelId so the result stays tied to its record.
        link.value = currentJson().toLink(modelId)
    }
}
