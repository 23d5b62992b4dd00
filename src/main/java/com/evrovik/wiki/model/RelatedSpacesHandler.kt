/*
 * Builds a parser callback that turns the current JSON into a Space and appends it to the given
 * list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Space
import com.evrovik.wiki.model.data.toSpace
import com.elnonia.json.Parser

fun relatedSpacesHandler(spaces: MutableList<Space>): (parser: Parser) -> Unit {
    return {
        spaces.add(it.currentJson().toSpace())
    }
}
