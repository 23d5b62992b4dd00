/*
 * Asks the server to detach a work item from targetWorkItemId and sets isSuccess to true when the
 * response code is 200.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.detachAssociatedWorkItemAndCheck(
        workItemId: String,
        targetWorkItemId: String,
        isSuccess: Var<Boolean?>
) {
    val json = Parser(ParserData(JsonDsl(), detachAssociatedWorkItem(workItemId, targetWorkItemId).json))
    val code = json.operation.directReturn("code", Int::class) ?: -1
    if (code == 200) {
        // On any other code, isSuccess keeps its previous value.
        isSuccess.value = true
    }
}
