/*
 * Deletes a deliverable target on the server and removes the local Room row only when the response
 * code is 200.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.deleteDeliverableTargetAndRoom(deliverableId: String) {
    val deliverableTargetDeleteJson = Parser(ParserData(JsonDsl(), deleteDeliverableTarget(deliverableId).json))
    // A missing code becomes -1, so the local row is kept.
    val code = deliverableTargetDeleteJson.operation.directReturn("code", Int::class) ?: -1
    if (code == 200) agileRoom.await().deliverableDao().deleteDeliverableTargetById(deliverableId)
}
