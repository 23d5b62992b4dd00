/*
 * Appends each element of a JSONArray argument to the given list as a string.
 */
package com.evrovik.ship.model

import org.json.JSONArray

class MemberIdsCallback(private val ids: MutableList<String>) : (Any?) -> Unit {
    override fun invoke(id: Any?) {
        // Null or any non-array value adds nothing.
        if (id is JSONArray) {
            for (index in 0 until id.length()) {
                ids.add(id.getString(index))
            }
        }
    }
}
