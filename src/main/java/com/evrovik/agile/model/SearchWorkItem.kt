/*
 * Searches work items by keyword with fixed pi 0 and ps 100, then appends each JSON object under
 * the response's value to jsonArray.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun AgileServices.searchWorkItem(
    keyWords: String?,
    jsonArray: MutableList<JSONObject>
) {
    val parameters = mutableMapOf<String, Any?>()
    parameters["pi"] = 0
    parameters["ps"] = 100
    parameters["keywords"] = keyWords
    val response = searchWorkItems(
        parameters
    )
    // Existing entries in jsonArray are kept; results are appended after them.
    Parser(ParserData(JsonDsl(), response.data)).get("value") {
        jsonArray.add(currentJson())
    }
}
