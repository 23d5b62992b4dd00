/*
 * Links existing work items as children of a parent on the server; only when the response code is
 * 200 does it set isSuccess and update the parent's child ids locally.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.agileRoom
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * 添加子工作项
 */
suspend fun AgileServices.addChildWorkItemWithList(workItemId: String, workItemIds: List<String>, isSuccess: Var<Boolean?>) {
    val response = addChildWorkItemWithList(workItemId, mapOf("work_item_ids" to workItemIds))
    val parser = Parser(ParserData(JsonDsl(), response.json))
    // A missing code falls back to -1, so on any other result isSuccess keeps its value and the
    // database is left untouched.
    val code = parser.operation.directReturn<Int>("code") ?: -1
    if (code == 200) {
        isSuccess.value = true
        val workItemDao = agileRoom.await().workItemDao()
        workItemDao.updateWorkItemByChildIds(workItemId, workItemIds)
    }
}
