package com.evrovik.discuss.model

import com.evrovik.base.tools.toMap

import org.json.JSONObject

internal class ContentItemCollector(private val content: MutableList<Map<String, Any?>>) :
    (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Non-object elements are skipped, so content holds only converted objects.
        if (p1 is JSONObject) {
            content.add(p1.toMap())
        }
    }
}
