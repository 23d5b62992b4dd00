/*
 * Creates a child work item on the server from a flat key/value map, then parses the returned data
 * with location and saves the full work item locally.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom

/**
 * 新增子工作项
 */
suspend fun AgileServices.addChildWorkItemWithContent(requestBody: Map<String, Any?>, location: String) {
    val body = mutableListOf<Map<String, Any?>>()
    // Each entry becomes its own key/value object in the map's iteration order; an empty map sends
    // an empty list.
    requestBody.forEach {
        body.add(mapOf("key" to it.key, "value" to it.value))
    }

    // {"property_values" to [{"key" to "name", "value" to "middle"}]}
    val map: Map<String, Any> = mapOf("property_values" to body)
    val item = responseDataToFullWorkItem(addChildWorkItemWithContent(map).data, location)
    agileRoom.await().workItemDao().saveFullWorkItem(item)
}
