package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class ItemsIndexer(
    private val projectIdMap: MutableMap<String, Int>,
    private val position: Ref.IntRef,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        // A missing id aborts the whole parse with an exception instead of skipping that item.
        val id = parser.operation.directReturn("id", String::class) ?: throw Exception("api.getPlots() items 没有id")

        // only ids not already indexed as favorites get a new position
        if (projectIdMap[id] == null) {
            projectIdMap[id] = position.element++
        }
    }
}
