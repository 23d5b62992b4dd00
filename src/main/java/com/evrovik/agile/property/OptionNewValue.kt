/*
 * Asks the user to pick an option for the owner's property, then converts the pick for the shared
 * edit flow: its id goes into a request and its JSON form becomes the new property value.
 */
package com.evrovik.agile.property

import android.view.View
import com.evrovik.agile.detail.action.selectOption
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OptionNewValue(private val owner: OptionPropertyItemDefinition) : CommonPropertyItemDefinition.CommonNewValue<Option>() {
    override suspend fun getNewValue(itemView: View): Option {
        // Suspends until the selectOption callback hands back the chosen option.
        return suspendCoroutine { continuation ->
            selectOption(owner.property.id, owner.option) {
                continuation.resume(it)
            }
        }
    }

    override fun toRequestValue(newValue: Option): Any {
        return newValue.id
    }

    override fun toPropertyValue(newValue: Option): JSONObject {
        return newValue.toJson().toPropertyValue()
    }
}
