/*
 * Puts the parser's current status object into the shared map under its "_id", so a later object
 * with a repeated id replaces the earlier one.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONObject

class StatusMapCollector(private val statusMap: MutableMap<String, JSONObject>) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        statusMap[parser.operation.directReturn("_id", String::class) ?: ""] =
            parser.currentJson()
    }

}
