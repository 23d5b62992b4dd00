package com.evrovik.agile.model

import com.evrovik.base.model.data.State
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadSelectableStates(workItemId: String, states: MutableList<State>) {
  val responseData = getSelectableStates(workItemId)
  // Reads "value" under "data" and appends to states without clearing it.
  Parser(ParserData(JsonDsl(), responseData.data)).get("value", StateCollector(states))
}
