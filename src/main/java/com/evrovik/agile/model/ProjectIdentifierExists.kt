/*
 * Calls projectIdentifierExists for the identifier and returns the boolean "value" field parsed
 * from the response data.
 */
package com.evrovik.agile.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.fetchProjectIdentifierExists(identifier: String): Boolean {
    val response = projectIdentifierExists(identifier)
    val data = response.data
    // When the "value" lookup gives null, the result is false.
    return Parser(
        ParserData(
            JsonDsl(),
            data,
        )
    ).operation.directReturn("value", Boolean::class) ?: false
}
