/*
 * Assigns ranks to favorite entries from the shared counter, starting at zero. For a JSONArray,
 * each element takes the next value, keyed by its "id" field when it is an object or by its string
 * form otherwise; any non-array input is ignored.
 */
package com.evrovik.agile.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class FavoritesPositionHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val position: Ref.IntRef
) : Function1<Any?, Unit> {
    override fun invoke(favorites: Any?) {
        if (favorites is JSONArray) {
            for (index in 0 until favorites.length()) {
                when (val element = favorites[index]) {
                    is JSONObject -> {
                        val id =
                            Parser(ParserData(JsonDsl(), element)).operation
                                .directReturn("id", String::class) ?: ""
                        // This is a plain map assignment, so a repeated id keeps its later rank
                        // and leaves a gap: [a, b, a] gives b=1, a=2.
                        projectPositionMap[id] = position.element++
                    }
                    else -> {
                        projectPositionMap[element.toString()] = position.element++
                    }
                }
            }
        }
    }
}
