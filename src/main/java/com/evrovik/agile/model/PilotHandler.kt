package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class PilotHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val position: Ref.IntRef
) : Function1<Parser, Unit> {
    override fun invoke(p1: Parser) {
        // Favorites go first so they claim the lowest positions before items.
        p1.compareTo("favorites", FavoritesPositionHandler(projectPositionMap, position))
        p1.get("items", ItemPositionHandler(projectPositionMap, position))
    }
}
