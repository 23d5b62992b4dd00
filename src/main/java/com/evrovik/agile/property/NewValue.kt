/*
 * Two-step edit: getNewValue reads a value from the clicked row and setNewValue stores it;
 * defaults convert it for requests and JSON.
 */
package com.evrovik.agile.property

import android.view.View
import com.evrovik.agile.model.data.toPropertyValue
import org.json.JSONObject

interface NewValue<T> {
    suspend fun getNewValue(itemView: View): T
    suspend fun setNewValue(newValue: T)
    fun toRequestValue(newValue: T): Any = newValue as Any
    fun toPropertyValue(newValue: T): JSONObject = newValue.toPropertyValue()
}
