/*
 * Removes a project's agile space by setting it to an empty map, then returns the response's
 * boolean "value".
 */
package com.evrovik.wiki.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.removeAgileProjectSpace(projectId: String): Boolean {
    val parser = Parser(ParserData(JsonDsl(), setAgileProjectSpace(projectId, emptyMap()).data))
    // A missing "value" counts as success
    return parser.operation.directReturn("value", Boolean::class) ?: true
}
