/*
 * Joins a JSON array of string keys into one comma-separated string held in the Var; non-array
 * input changes nothing.
 */
package com.evrovik.agile.model.data

import com.elnonia.common.kotlin.Var
import org.json.JSONArray

class SortedKeysJoiner(private val sortedPropertyKeys: Var<String>) : Function1<Any?, Unit> {
    override fun invoke(subArray: Any?) {
        if (subArray is JSONArray) {
            val sorted = mutableListOf<String>()
            for (i in 0 until subArray.length()) {
                sorted.add(subArray.get(i) as String)
            }
            // Keeps the array's order, so ["b","a"] becomes "b,a".
            sortedPropertyKeys.value = sorted.joinToString(",")
        }
    }
}
