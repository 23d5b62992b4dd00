/*
 * Fetches recent pages and turns each element under value into a Page. The pages are kept in the
 * order the parser visits them.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun loadRecentPages(services: WikiServices): MutableList<Page> {
    val list = mutableListOf<Page>()
    services.getRecentPages().data.let {
        Parser(ParserData(JsonDsl(), it)).apply {
            get("value") {
                // Each callback reads the parser's current JSON element.
                list.add(currentJson().toPage())
            }
        }
    }
    return list
}
