/*
 * Publishes a page with force set to 0, converts the response's "value" object to a Page and
 * stores it in the caller's Var.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.publishPage(pageId: String, page: Var<Page>) =
    Parser(ParserData(JsonDsl(), publishPage(pageId, mapOf("force" to 0)).data)).invoke("value") {
        page.value = currentJson().toPage()
    }
