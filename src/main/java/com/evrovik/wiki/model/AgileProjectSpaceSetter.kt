/*
 * Parser callback that turns the parser's current JSON into a Space and stores it in the given
 * holder.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Space
import com.evrovik.wiki.model.data.toSpace
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class AgileProjectSpaceSetter(private val space: Var<Space>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // Each call overwrites the holder, so the last parsed space wins.
        space.value = parser.currentJson.toSpace()
    }
}
