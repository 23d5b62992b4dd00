/*
 * Returns a callback that overwrites a map's tabs entry with the pinned and others lists.
 */
package com.evrovik.model

fun tabConfigUpdate(pinned: List<String>, others: List<String>): (MutableMap<String, Any?>) -> Unit = {
    val tabs = mutableMapOf<String, Any>().apply {
        put("pinned", pinned)
        put("others", others)
    }
    val source = it
    source["tabs"] = tabs
}
