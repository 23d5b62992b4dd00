/*
 * Sends a space update to the server and, when the reply's code is 200, copies the new name from
 * the request body into the local space table.
 */
package com.evrovik.wiki.model

import com.evrovik.wiki.model.database.SpaceDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun saveSpace(services: WikiServices, spaceId: String, requestBody: Map<String, Any?>, spaceDao: SpaceDao) {
    val parser = Parser(ParserData(JsonDsl(), services.saveSpace(spaceId, requestBody).json))
    // A reply with no code becomes -1, so the local name stays unchanged.
    val resultCode = parser.operation.directReturn("code", Int::class) ?: -1

    if (resultCode == 200) {
        // A missing or null name throws only after the server call has already returned 200.
        val spaceName = requestBody["name"]?.toString() ?: throw Exception()
        spaceDao.updateNameBySpaceId(spaceId, spaceName)
    }
}
