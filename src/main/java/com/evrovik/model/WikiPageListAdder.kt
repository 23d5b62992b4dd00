/*
 * Builds a parser callback that converts the parser's current JSON to a Page and appends it to a
 * list.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.toPage
import com.elnonia.json.Parser

internal fun wikiPageListAdder(pages: MutableList<Page>) =
        { parser: Parser -> pages += parser.currentJson().toPage() }
