/*
 * Receives a new value together with its JSON property form and request form.
 */
package com.evrovik.base.property

import org.json.JSONObject

interface NewValueSetter {
    suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?)
}
