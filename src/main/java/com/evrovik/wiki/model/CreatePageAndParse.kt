/*
 * Creates a page in a space, then parses the "value" field of the response into a Page and hands
 * it back through the holder.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * The create request finishes before parsing starts, and its response data is read with a fresh
 * JsonDsl.
 */
suspend fun WikiServices.createPageAndParse(
    spaceId: String,
    requestBody: Map<String, Any?>,
    page: Var<Page>
): Operation.ThenResult = Parser(ParserData(JsonDsl(), createPage(spaceId, requestBody).data))("value") {
    page.value = currentJson.toPage()
}
