/*
 * Fetches a random domain and returns its "value" string, or an empty string when the parser finds
 * none.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

@JvmSynthetic
internal suspend fun AuthServices.fetchRandomDomain(): String {
    val data = getRandomDomain().data
    return Parser(ParserData(JsonDsl(), data)).operation.directReturn<String>("value") ?: ""
}
