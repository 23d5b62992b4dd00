/*
 * Sends a request linking the given work items to workId as dependencies. Only when the response
 * JSON reports code 200 does it parse the dependencies from the response data, store them locally
 * and set isAttachSuccess to true.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parseJsonToDependency
import com.evrovik.agile.model.database.agileRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.attachDependencyWorkItemsAndSave(
    workId: String,
    type: Int,
    is_pre: Int,
    work_item_ids: List<String>,
    isAttachSuccess: Var<Boolean>
) {
    val body = mapOf("dependency_type" to type, "is_pre" to is_pre, "work_item_ids" to work_item_ids)
    val response = attachDependencyWorkItems(workId, body)
    Parser(ParserData(JsonDsl(), response.json)).run {
        // A missing code falls back to -1, so any failure leaves both the database and the flag
        // unchanged.
        if ((operation.directReturn("code", Int::class) ?: -1) == 200) {
            val dependencies = parseJsonToDependency(workId, response.data)
            agileRoom.await().dependencyDao().apply {
                insertPhaseItemDependencies(dependencies)
            }
            isAttachSuccess.value = true
        }
    }
}
