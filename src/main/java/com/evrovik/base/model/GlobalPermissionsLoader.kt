/*
 * Reads the global permissions and returns the value field of the response data as a string, or an
 * empty string when directReturn gives null.
 */
package com.evrovik.base.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class GlobalPermissionsLoader {

    suspend fun BaseServices.load(): String {
        val response = getGlobalPermissions()
        return Parser(ParserData(JsonDsl(), response.data)).operation
            .directReturn("value", String::class) ?: ""
    }
}
