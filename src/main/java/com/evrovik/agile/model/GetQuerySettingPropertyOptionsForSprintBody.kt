/*
 * Fetches the options for one query-setting property within a sprint and gathers what
 * SprintPropertyOptionHandler receives under "value" into a fresh list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Option
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class GetQuerySettingPropertyOptionsForSprintBody(val projectId: String, val propertyKey: String, val sprintId: String) {
    suspend operator fun invoke(services: AgileServices): List<Option> {
        val result = services.getQuerySettingPropertyOptionsForSprint(projectId, propertyKey, sprintId)
        val options = mutableListOf<Option>()
        // The handler appends to options, so its order matches the order of handler calls.
        Parser(ParserData(JsonDsl(), result.data)).get("value", SprintPropertyOptionHandler(options))
        return options
    }
}
