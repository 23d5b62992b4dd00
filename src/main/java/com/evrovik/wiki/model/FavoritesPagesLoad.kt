/*
 * Fetches the favorite pages, optionally filtered by keyword, and returns the list built from each
 * entry of the response's "value" array.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.data.Page
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.loadFavoritesPages(
    keyword: String?
): List<Page> {
    val pages = mutableListOf<Page>()
    val data = getFavoritesPages(
        params = mutableMapOf<String, Any>("pi" to 0).apply {
            // The keywords parameter is sent only when a keyword is given; with null, only pi is
            // sent.
            keyword?.let { put("keywords", it) }
        }
    ).data
    Parser(ParserData(JsonDsl(), data))
        .get("value", FavoritesPageHandler(pages = pages))
    return pages
}
