/*
 * Requests selector projects with action "create" and can_create_work_item 1, then appends each
 * entry under "value" to the given list without clearing it first.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadSelectorProjects(projects: MutableList<Project>) {
  val responseData = getSelectorProjects(mapOf("action" to "create", "can_create_work_item" to 1))
  Parser(ParserData(JsonDsl(), responseData.data)).get("value", ProjectCollector(projects))
}
