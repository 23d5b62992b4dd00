/*
 * Turns a suspending value request into a JSON property value, while the default request value is
 * the value itself.
 */
package com.evrovik.base.property

import com.evrovik.base.model.data.toPropertyValue
import org.json.JSONObject

interface NewValueGetter<NewValueType> {

    suspend fun getNewValue(): NewValueType?

    fun toPropertyValue(newValue: NewValueType): JSONObject {
        return newValue.toPropertyValue()
    }

    fun toRequestValue(newValue: NewValueType): Any? {
        return newValue
    }

}
