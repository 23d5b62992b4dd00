/*
 * Value setter for form properties that hands each change to a caller-supplied suspend function
 * keyed by the form property's key.
 */
package com.evrovik.agile.property

import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.property.NewValueSetter
import org.json.JSONObject

class ProjectFormPropertyNewValueSetter(
    private val formProperty: FormProperty,
    private val setNewValue: suspend (String, JSONObject?, Any?) -> Unit
) : NewValueSetter {
    override suspend fun setNewValue(
        newValue: Any?,
        newPropertyValue: JSONObject?,
        newRequestValue: Any?
    ) {
        // newValue is dropped; only the key, the property JSON and the request value reach the
        // function.
        setNewValue.invoke(formProperty.key, newPropertyValue, newRequestValue)
    }
}
