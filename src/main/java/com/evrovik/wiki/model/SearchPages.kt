/*
 * Searches pages by keywords and appends each parsed result to the caller's list, which is not
 * cleared first.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun searchPages(services: WikiServices, keywords: String, pages: MutableList<Page>) {
    val data = services.searchPages(keywords).data
    Parser(ParserData(JsonDsl(), data)).get("value") {
        // Each run of this block adds one Page built from currentJson().
        pages.add(currentJson().toPage())
    }
}
