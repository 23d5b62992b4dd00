/*
 * Creates a space on the server, parses the "value" field of the response into a Space and inserts
 * it through the space DAO.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.toSpace
import com.evrovik.wiki.model.database.SpaceDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.createSpaceAndStore(
    requestBody: Map<String, Any?>,
    spaceDao: SpaceDao
): Operation.ThenResult = Parser(ParserData(JsonDsl(), createSpace(requestBody).data))("value") {
    // apply keeps the parsed Space as the block's result while it is stored.
    currentJson.toSpace().apply {
        spaceDao.insertSpace(this)
    }
}
