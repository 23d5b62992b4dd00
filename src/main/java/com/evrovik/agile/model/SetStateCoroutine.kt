/*
 * Asks the server to move one work item to a state and collects any inoperable items the response
 * reports into inoperable. The cached properties for location are refreshed only when inoperable
 * is still null afterwards.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.State
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray

internal class SetStateCoroutine(
  private val state: State,
  private val workItemId: String,
  private val inoperable: Var<JSONArray>,
  private val location: String
) {
  
  suspend fun execute(service: AgileServices) {
    service.setState(
      mapOf(
        "state_id" to state.id,
        "work_item_ids" to arrayOf(workItemId),
        "bypass" to 0
      )
    ).apply {
      // SetStateParserLambda reads the "value" object, and inoperable is set only when it holds a
      // non-empty array.
      Parser(ParserData(JsonDsl(), data)).invoke("value", SetStateParserLambda(inoperable))
    }

    // The work item is only refreshed when the server reported no inoperable items
    if (inoperable.value != null) return

    AgileRepository.getWorkItemBrief(workItemId).apply {
      agileRoom.await().workItemDao().saveProperties(workItemId, location, properties, WorkItemDao.SavePropertiesStrategy.MERGE)
    }
  }
}
