/*
 * Appends each element of a JSON array to the given list as a string; a value that is not an array
 * adds nothing.
 */
package com.evrovik.agile.model

import org.json.JSONArray

internal class MemberIdsParser(private val ids: MutableList<String>) : (Any?) -> Unit {
    override fun invoke(memberIds: Any?) {
        (memberIds as? JSONArray)?.let { array ->
            for (i in 0 until array.length()) {
                ids.add(array.getString(i))
            }
        }
    }
}
