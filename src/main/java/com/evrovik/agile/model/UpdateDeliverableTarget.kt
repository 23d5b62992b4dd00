/*
 * Pushes a deliverable target update to the service and copies it into the local database, taking
 * references from the response and the rest from the request.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.saveDeliverableTarget(
    deliverableId: String, requestMap: Map<String, Any>
) {
    val data = this.updateDeliverableTarget(deliverableId, requestMap).data
    Parser(ParserData(JsonDsl(), data)).let { parser ->
        val references = Var<String>()
        parser.compareTo("references") { value -> references.value = value.toString() }

        // Throws if work_item_id or name is missing or not a String; a missing references field is
        // stored as an empty string.
        agileRoom.await().deliverableDao().updateDeliverableTarget(
            deliverableId,
            requestMap["work_item_id"] as String,
            references.value ?: "",
            requestMap["name"] as String
        )
    }
}
