/*
 * Saves an edited property through ShipRepository.setProperty, sending only the request value;
 * newValue and newPropertyValue are not used.
 */
package com.evrovik.ship.property

import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NewValueSetter
import com.evrovik.ship.model.ShipRepository
import org.json.JSONObject

class ShipPropertyNewValueSetter(
    private val model: Model,
    private val property: Property
) : NewValueSetter {
    override suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?) {
        ShipRepository.setProperty(model, property, newRequestValue)
    }
}
