/*
 * Creates a work item from the given fields and writes the new item's id into the caller's Var. It
 * returns the parser's result for the response's "value" field.
 */
package com.evrovik.ship.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun ShipServices.createWorkItemByShipSuspend(
    projectId: String,
    title: String,
    type: Any?,
    description: String?,
    attachmentIds: List<String>,
    workItemId: Var<String>
): Operation.ThenResult {
    // A null type is sent as a fresh empty object.
    val requestBody = mapOf(
        "project_id" to projectId,
        "title" to title,
        "type" to (type ?: Any()),
        "assignee" to null,
        "description" to description,
        "attachments" to attachmentIds.map {
            // Each attachment id becomes its own object, with type fixed at 1.
            mapOf(
                "type" to 1,
                "value" to it
            )
        }
    )
    val resp = createWorkItemByShip(requestBody)
    return Parser(ParserData(JsonDsl(), resp.data))("value") {
        // If "value" has no "_id", workItemId becomes the empty string.
        workItemId.value =
            operation.directReturn("_id", String::class) ?: ""
    }
}
