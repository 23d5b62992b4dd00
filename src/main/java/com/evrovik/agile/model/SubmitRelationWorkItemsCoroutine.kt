/*
 * Submits related work items and their state ids for one work item, and sets isSuccess to true
 * only when the response code is 200.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class SubmitRelationWorkItemsCoroutine(
  private val workItemId: String,
  private val relationType: Any?,
  private val workItemIds: List<String>,
  private val workItemStateIds: List<String>,
  private val isSuccess: Var<Boolean>
) {
  
  suspend fun execute(services: AgileServices) {
    services.submitRelationWorkItems(workItemId, mapOf(
      "relation_type" to relationType,
      "work_item_ids" to workItemIds,
      "work_item_state_ids" to workItemStateIds
    )).apply {
      // A missing code becomes -1, so any result other than 200 leaves isSuccess as it was.
      if ((Parser(ParserData(JsonDsl(), json)).operation.directReturn<Int>("code") ?: -1) == 200) isSuccess.value = true
    }
  }
}
