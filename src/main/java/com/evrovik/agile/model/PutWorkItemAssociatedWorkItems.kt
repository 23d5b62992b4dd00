/*
 * Sends the list of associated work item ids for one work item and sets isSuccess to true only
 * when the response JSON has code 200.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.putWorkItemAssociatedWorkItems(
    workItemId: String,
    isSuccess: Var<Boolean>,
    workItemIds: List<String>
) {
    val hashMap = mutableMapOf<String, Any>(
        "work_item_ids" to workItemIds
    )
    putWorkItemDetailAssociatedWorkItems(workItemId, hashMap).json
        .also {
            val operation = Parser(ParserData(JsonDsl(), it)).operation
            val code: Int? =
                operation.directReturn("code", Int::class)
            // A missing code maps to -1, so it never counts as success and isSuccess keeps its
            // earlier value.
            val resultCode = code ?: -1

            if (resultCode == 200) {
                isSuccess.value = true
            }
        }
}
