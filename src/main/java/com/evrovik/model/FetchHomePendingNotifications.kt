/*
 * Requests notifications with pi 0, ps 1000 and the pending filter, then appends each element
 * under the response's value field to the caller's list.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun AppServices.fetchHomePendingNotifications(notifications: MutableList<JSONObject>) {
    val data = getNotifications(
        mutableMapOf<String, Any>(
            "pi" to 0,
            "ps" to 1000
        ).apply {
            this["filter"] = "pending"
        }
    ).data
    // The list is only appended to, never cleared, so a reused list keeps its earlier entries.
    Parser(ParserData(JsonDsl(), data)).get("value") {
        notifications.add(currentJson())
    }
}
