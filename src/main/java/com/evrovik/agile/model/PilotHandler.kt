/*
 * Ranks one pilot block, handling favorites before items so favorites take the lowest ranks and
 * items only fill in ids that are not yet ranked.
 */
package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class PilotHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val position: Ref.IntRef
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        parser.compareTo("favorites", FavoritesPositionHandler(projectPositionMap, position))
        parser.get("items", ItemPositionHandler(projectPositionMap, position))
    }
}
