/*
 * Turns each JSONObject element into a map and adds it to the shared content list; any element
 * that is not a JSONObject is ignored.
 */
package com.evrovik.discuss.model

import com.evrovik.base.tools.toMap

import org.json.JSONObject

internal class ContentItemCollector(private val content: MutableList<Map<String, Any?>>) :
    (Any) -> Unit {

    override fun invoke(element: Any) {
        if (element is JSONObject) {
            content.add(element.toMap())
        }
    }
}
