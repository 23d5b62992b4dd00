/*
 * Reports whether a project identifier already exists, read from the response's boolean "value"
 * field.
 */
package com.evrovik.agile.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.checkProjectIdentifierExists(identifier: String) =
    projectIdentifierExists(identifier).data.let {
        // A null read becomes false.
        Parser(ParserData(JsonDsl(), it)).operation
                .directReturn("value", Boolean::class) ?: false
    }
