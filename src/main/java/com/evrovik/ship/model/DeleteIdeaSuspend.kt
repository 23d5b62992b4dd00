/*
 * Deletes one idea on the server and then removes it from the local idea table.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.database.shipRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend inline fun ShipServices.deleteIdeaSuspend(ideaId: String): Boolean {
    val response = deleteIdea(mapOf("idea_ids" to listOf(ideaId)))
    val ideaDao = shipRoom.await().ideaDao()
    // The local row is deleted only when "value" is non-null. The call returns true when
    // compareTo's result is positive.
    return Parser(ParserData(JsonDsl(), response.data)).compareTo("value") {
        if (it != null) {
            ideaDao.deleteIdeasById(listOf(ideaId))
        }
    } > 0
}
