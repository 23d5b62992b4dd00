/*
 * Builds a create-work-item request, sends it through createWorkItemByShip and parses the
 * response. The fields are flattened into key/value pairs under property_values, and the
 * response's value node goes to CreateWorkItemByShipParserAction, which receives workItemId.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.createWorkItemByShipAndParse(
        projectId: String,
        title: String,
        type: Any?,
        description: String?,
        attachmentIds: List<String>,
        workItemId: Var<String>
) = let {
    // A null type becomes a fresh Any(), so the key is never dropped; each attachment id is
    // wrapped with type 1.
    val createWorkItemMap = mapOf("project_id" to projectId,
            "title" to title,
            "type" to (type ?: Any()),
            "assignee" to null,
            "description" to description,
            "attachments" to attachmentIds.map { id -> mapOf("type" to 1, "value" to id) })
    val propertyValues = createWorkItemMap.map { mapOf("key" to it.key, "value" to it.value) }
    val requestMap = mapOf("property_values" to propertyValues)
    Parser(ParserData(JsonDsl(), createWorkItemByShip(requestMap).data))
        .invoke("value", CreateWorkItemByShipParserAction(workItemId))
}
