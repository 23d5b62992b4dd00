package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONObject

class TodoWorkCollector(
    private val todoWorks: MutableList<JSONObject>,
    private val pilotMap: Map<String, JSONObject>,
    private val statusMap: Map<String, JSONObject>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val json = parser.currentJson()
        // JSONObject.put with a null value removes the key, so an unknown pilot_id leaves
        // value_pilot absent rather than set to null.
        json.put(
            "value_pilot",
            pilotMap[parser.operation.directReturn("pilot_id", String::class) ?: ""]
        )
        json.put(
            "value_status",
            statusMap[parser.operation.directReturn("state_id", String::class) ?: ""]
        )
        todoWorks.add(json)
    }

}
