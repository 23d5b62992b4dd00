/*
 * Fills the two lookup maps from a references block by passing the "pilots" section to one
 * collector and the "status" section to another.
 */
package com.evrovik.model

import com.elnonia.json.Parser
import org.json.JSONObject

class ReferencesCollector(
    private val pilotMap: MutableMap<String, JSONObject>,
    private val statusMap: MutableMap<String, JSONObject>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser.get("pilots", PilotMapCollector(pilotMap))
        parser.get("status", StatusMapCollector(statusMap))
    }

}
