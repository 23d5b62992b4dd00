/*
 * Forwards the "pilot" section to PilotHandler with the shared map and counter, so ranks continue
 * across the favorites and items steps.
 */
package com.evrovik.agile.model

import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

class ValueHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val position: Ref.IntRef
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        parser.invoke("pilot", PilotHandler(projectPositionMap, position))
    }
}
