/*
 * Sends the request map to the service's createDeliverableTarget, turns the response into a
 * Deliverable and saves it in the local Room database. The "references" section is read first by
 * DeliverableTargetReader into four shared collections: work items, pages, attachments, and work
 * item types looked up by each work item's "type" string. Each work item then gets its type's
 * icon, color and key copied onto it. Only after that is "value" parsed, so toDeliverable receives
 * the updated lists.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.PageWithDeliverable
import com.evrovik.agile.model.data.toDeliverable
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.File
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

suspend fun AgileServices.createDeliverableTarget(
    requestMap: Map<String, Any?>,
    projectId: String
) {
    val response = createDeliverableTarget(requestMap)

    val deliverable = Var<Deliverable>()

    val workItems = arrayListOf<JSONObject>()

    val pages = arrayListOf<PageWithDeliverable>()

    val attachments = arrayListOf<File>()

    val referenceMap = mutableMapOf<String, JSONObject>()

    Parser(ParserData(JsonDsl(), response.data)).apply {
        "references".invoke {
            DeliverableTargetReader(
                workItems = workItems,
                pages = pages,
                attachments = attachments,
                workItemTypes = referenceMap
            ).invoke(this)
        }

        // Copy icon, color and key of the referenced type onto each work item
        workItems.forEach { workItem ->
            val type = Parser(ParserData(JsonDsl(), workItem)).operation.directReturn("type", String::class).orEmpty()
            // An empty or unknown type finds no entry, and that work item is left as it was.
            val typeInfo = referenceMap[type]
            if (typeInfo != null) {
                val typeParser = Parser(ParserData(JsonDsl(), typeInfo))
                workItem.put("icon", typeParser.operation.directReturn("icon", String::class).orEmpty())
                workItem.put("color", typeParser.operation.directReturn("color", String::class).orEmpty())
                workItem.put("key", typeParser.operation.directReturn("key", String::class).orEmpty())
            }
        }

        "value" {
            // This runs after the loop above, so the work items passed here already carry icon,
            // color and key.
            deliverable.value = currentJson().toDeliverable(
                projectId = projectId,
                workItems = workItems,
                pages = pages,
                attachments = attachments
            )
        }
    }

    // If "value" was never parsed, the Var stays null and the function returns without writing
    // anything.
    agileRoom.await().deliverableDao().insertDeliverableTarget(deliverable.value ?: return)
}
