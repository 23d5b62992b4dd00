/*
 * Joins a JSON array of strings into one comma-separated string held in the given Var; any
 * non-array input leaves the Var untouched.
 */
package com.evrovik.agile.model.data

import com.elnonia.common.kotlin.Var
import org.json.JSONArray

class ChildIdsJoiner(private val childIds: Var<String>) : Function1<Any?, Unit> {
    override fun invoke(childIdsArray: Any?) {
        if (childIdsArray is JSONArray) {
            val ids = mutableListOf<String>()
            for (i in 0 until childIdsArray.length()) {
                // A null or non-string element fails this cast.
                ids.add(childIdsArray.get(i) as String)
            }
            childIds.value = ids.joinToString(",")
        }
    }
}
