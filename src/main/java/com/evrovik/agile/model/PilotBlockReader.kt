/*
 * Indexes the pilot block by handing favorites to FavoritesIndexer before items go to
 * ItemsIndexer. Both share the counter, so favorites get the lowest positions.
 */
package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class PilotBlockReader(
    private val projectIdMap: MutableMap<String, Int>,
    private val position: Ref.IntRef,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        with(parser) {
            "favorites".compareTo(FavoritesIndexer(projectIdMap, position))

            "items".get(ItemsIndexer(projectIdMap, position))
        }
    }
}
