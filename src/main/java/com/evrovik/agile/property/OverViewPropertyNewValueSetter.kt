/*
 * Value setter for overview rows that saves an edited project property through AgileRepository.
 */
package com.evrovik.agile.property

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.base.property.NewValueSetter
import org.json.JSONObject

internal class OverViewPropertyNewValueSetter(
    private val widgetId: String, val property: WorkItemProperty
) : NewValueSetter {
    override suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?) {
        // Only newRequestValue is sent, and newValue and newPropertyValue are ignored;
        // foreignItemId and key pick the target, and widgetId travels with them.
        AgileRepository.setProjectProperty(property.foreignItemId, property.key, newRequestValue, widgetId)
    }
}
