package com.evrovik.agile.model

import com.evrovik.base.model.data.Option
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadProjectBasicById(
    projectId: String, widgetId: String, projectBasicWidget: Var<ProjectBasicWidget>
): Operation.ThenResult {
    // Filled by the references step and read by the value step, so both blocks must share this
    // one map.
    val states = mutableMapOf<String, Option>()
    val parser = Parser(ParserData(JsonDsl(), getProjectWidgetById(projectId, widgetId).data))
    // References are collected first so the value block can resolve the state.
    parser.invoke("references", projectBasicStatesBlock(states))
    // Only the value step's result is returned to the caller.
    return parser.invoke("value", projectBasicWidgetBlock(projectBasicWidget, projectId, states))
}
