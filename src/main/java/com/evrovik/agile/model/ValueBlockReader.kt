/*
 * Passes the pilot block of the value section to PilotBlockReader, sharing the map and counter so
 * positions continue across both indexers.
 */
package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class ValueBlockReader(
    private val projectIdMap: MutableMap<String, Int>,
    private val position: Ref.IntRef,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        with(parser) {
            "pilot".invoke(PilotBlockReader(projectIdMap,position))
        }
    }
}
