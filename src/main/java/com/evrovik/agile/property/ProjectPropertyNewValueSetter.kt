/*
 * Writes a new property value to the agile repository for the property given at construction.
 */
package com.evrovik.agile.property

import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueSetter

import org.json.JSONObject

class ProjectPropertyNewValueSetter(private val property: Property) : NewValueSetter {

    /**
     * The request value is passed as it is to AgileRepository.setProperty, and this call suspends
     * until that returns.
     */
    override suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?) {
        AgileRepository.setProperty(property, newRequestValue)
    }
}
