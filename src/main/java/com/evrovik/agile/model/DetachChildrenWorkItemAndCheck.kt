/*
 * Detaches the child detachId from workItemId by sending it as work_item_id, and sets isSuccess to
 * true on code 200.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.detachChildrenWorkItemAndCheck(
        workItemId: String,
        detachId: String,
        isSuccess: Var<Boolean?>
) {
    val map = mapOf("work_item_id" to detachId)
    val json = Parser(ParserData(JsonDsl(), detachChildrenWorkItem(workItemId, map).json))
    // A missing code becomes -1, so isSuccess keeps its prior value.
    val code = json.operation.directReturn("code", Int::class) ?: -1
    if (code == 200) {
        isSuccess.value = true
    }
}
