/*
 * Links a project to a space on the server and returns the boolean read from the reply's value.
 */
package com.evrovik.wiki.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun setAgileProjectSpace(services: WikiServices, projectId: String, spaceId: String): Boolean {
    val response = services.setAgileProjectSpace(projectId, mapOf("space_id" to spaceId)).data
    val parser = Parser(ParserData(JsonDsl(), response))
    // A reply with no boolean value counts as success and yields true.
    val result = parser.operation.directReturn("value", Boolean::class) ?: true

    return result
}
