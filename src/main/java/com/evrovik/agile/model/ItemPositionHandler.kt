/*
 * Ranks items after favorites. An item id gets the next counter value only if it has no rank yet,
 * so favorites keep theirs: favorites [a, b] and items [b, c] give a=0, b=1, c=2.
 */
package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class ItemPositionHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val position: Ref.IntRef
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        // An item without "id" throws instead of being skipped.
        val id = parser.operation.directReturn("id", String::class)
            ?: throw Exception("api.getPlots() items 没有id")
        if (projectPositionMap[id] == null) {
            projectPositionMap[id] = position.element++
        }
    }
}
