/*
 * Builds a parser callback that appends the parser's current JSON object, unconverted, to a list.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONObject

internal fun workCalendarItemAdder(items: MutableList<JSONObject>) =
        { parser: Parser -> items += parser.currentJson() }
