/*
 * Each time it is invoked, appends the parser's current JSON object, unconverted, to the caller's
 * work item list.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONObject

internal class WorkItemCollector(private val workItems: MutableList<JSONObject>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        workItems.add(parser.currentJson())
    }
}
