package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONObject

internal class WorkItemTypeCollector(private val workItemTypes: MutableMap<String, JSONObject>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // A repeated _id overwrites the earlier type, and types lacking _id share the empty key.
        workItemTypes[parser.operation.directReturn("_id", String::class) ?: ""] = parser.currentJson()
    }
}
