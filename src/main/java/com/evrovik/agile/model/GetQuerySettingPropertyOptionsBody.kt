/*
 * Fetches the options for one query-setting property of a component and collects every entry
 * passed to PropertyOptionHandler under "value" into a new list, in call order.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Option
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class GetQuerySettingPropertyOptionsBody(val projectId: String, val componentKey: String, val propertyKey: String, val componentId: String) {
    suspend operator fun invoke(services: AgileServices): List<Option> {
        val result = services.getQuerySettingPropertyOptions(projectId, componentKey, propertyKey, componentId)
        val options = mutableListOf<Option>()
        // Each handler call appends to options, so an empty "value" yields an empty list.
        Parser(ParserData(JsonDsl(), result.data)).get("value", PropertyOptionHandler(options))
        return options
    }
}
