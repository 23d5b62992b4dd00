/*
 * A parser callback that converts each current JSON node to a Select and appends it to the list it
 * was built with.
 */
package com.evrovik.workload.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import com.elnonia.json.Parser

internal class IterationOptionReader(private val iterations: MutableList<Select>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        iterations.add(parser.currentJson().toSelect())
    }
}
