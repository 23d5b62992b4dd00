/*
 * Acts as a parser callback that converts the parser's current JSON object into a page and appends
 * it to the caller-owned list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.Parser

internal class WorkItemRelatedPageParser(private val pages: MutableList<Page>) :
    (Parser) -> Unit {
    override operator fun invoke(parser: Parser) {
        val page = parser.currentJson().toPage()
        pages.add(page)
    }
}
