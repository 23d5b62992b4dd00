/*
 * Converts each parsed page object into a Page flagged as favorite and appends it to the shared
 * list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.Parser

internal class FavoritesPageHandler(private val pages: MutableList<Page>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        pages.add(parser.currentJson.toPage(isFavorite = true))
    }
}
