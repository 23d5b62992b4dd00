/*
 * Passes a form property's new value to a supplied suspend callback, keyed by the property's raw
 * key. The callback receives the property-value JSON and the request value, and the plain newValue
 * is not passed on.
 */
package com.evrovik.ship.property

import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.property.NewValueSetter
import org.json.JSONObject

open class ShipFormPropertyNewValueSetter(private val formProperty: FormProperty,private val setNewValue:suspend (String,propertyValue:JSONObject?,Any?) ->Any?): NewValueSetter {
    override suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?) {
        setNewValue.invoke(formProperty.rawKey,newPropertyValue,newRequestValue)
    }
}
