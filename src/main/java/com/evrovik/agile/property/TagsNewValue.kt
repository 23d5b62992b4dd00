/*
 * Lets the user choose tags for the property's work item, starting from the owner's current tags.
 * The chosen list becomes a list of tag ids for the request and a JSON array of tag values for the
 * property.
 */
package com.evrovik.agile.property

import android.view.View
import com.evrovik.agile.detail.action.selectTags
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toJson
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TagsNewValue(
    private val owner: TagsPropertyItemDefinition,
    private val property: Property
) : CommonPropertyItemDefinition.CommonNewValue<List<Tag>>() {
    override suspend fun getNewValue(itemView: View): List<Tag> {
        // The coroutine resumes with whatever list selectTags passes to its callback.
        return suspendCoroutine { continuation ->
            selectTags(property.workItemId, owner.tags) {
                continuation.resume(it)
            }
        }
    }

    override fun toRequestValue(newValue: List<Tag>): Any {
        return newValue.map { it.id }
    }

    override fun toPropertyValue(newValue: List<Tag>): JSONObject {
        // Each tag's JSON is converted on its own before the array itself is converted, so an
        // empty list still gives an empty array.
        return JSONArray().apply {
            newValue.forEach {
                put(it.toJson().toPropertyValue())
            }
        }.toPropertyValue()
    }

}
