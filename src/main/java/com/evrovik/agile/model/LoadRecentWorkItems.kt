/*
 * Requests the recent work items and appends each JSON object found under the response's "value"
 * key to the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun AgileServices.getRecentWorkItems(
    recentWorkItems: MutableList<JSONObject>,
) {
    val response = getRecentWorkItems()
    Parser(ParserData(JsonDsl(), response.data)).get("value") {
        recentWorkItems.add(currentJson())
    }
}
