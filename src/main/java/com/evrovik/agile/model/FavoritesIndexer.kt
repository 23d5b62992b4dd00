/*
 * Gives each id in a favorites JSON array the next value of the shared counter, in array order. A
 * value that is not an array is ignored.
 */
package com.evrovik.agile.model

import kotlin.jvm.internal.Ref
import org.json.JSONArray

class FavoritesIndexer(
    private val projectIdMap: MutableMap<String, Int>,
    private val position: Ref.IntRef,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        if (value is JSONArray) {
            for (i in 0 until value.length()) {
                projectIdMap[value.optString(i)] = position.element++
            }
        }
    }
}
