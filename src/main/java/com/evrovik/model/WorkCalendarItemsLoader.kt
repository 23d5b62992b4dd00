/*
 * Fetches work calendar items for a time range, collects them as raw JSON objects, then appends
 * them to the caller's list in two passes.
 */
package com.evrovik.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

internal suspend fun AppServices.loadWorkCalendarItems(from: Long,
                                                       to: Long,
                                                       workCalendarItems: MutableList<JSONObject>) {
    val response = getWorkCalendarItems(from, to)
    val result = mutableListOf<JSONObject>()
    // Collects into a local list first so both passes read the same items.
    Parser(ParserData(JsonDsl(), response.data)).get("value", workCalendarItemAdder(result))
    // Items without a time of day come first, timed items follow
    for (item in result) {
        val parser = Parser(ParserData(JsonDsl(), item))
        // A missing flag counts as 0.
        val startWithTime = parser.operation.directReturn("start.with_time", Int::class) ?: 0
        val dueWithTime = parser.operation.directReturn("due.with_time", Int::class) ?: 0
        // Both passes test complementary conditions on the same flags, so each item is appended
        // exactly once. For example, start.with_time 1 with due.with_time missing gives 1 and 0,
        // so the item goes only to the second pass.
        val hasDatePayload = startWithTime == 0 && dueWithTime == 0
        if (hasDatePayload) workCalendarItems += item
    }
    // Within each group the response order is kept, and earlier contents of workCalendarItems are
    // never cleared.
    for (item in result) {
        val parser = Parser(ParserData(JsonDsl(), item))
        val startWithTime = parser.operation.directReturn("start.with_time", Int::class) ?: 0
        val dueWithTime = parser.operation.directReturn("due.with_time", Int::class) ?: 0
        val hasTimePayload = startWithTime != 0 || dueWithTime != 0
        if (hasTimePayload) workCalendarItems += item
    }
}
