/*
 * Builds a parser callback that converts the parser's current JSON to a Space and appends it to a
 * list.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Space
import com.evrovik.wiki.model.data.toSpace
import com.elnonia.json.Parser

internal fun wikiSpaceListAdder(spaces: MutableList<Space>) =
        { parser: Parser -> spaces += parser.currentJson().toSpace() }
