/*
 * Shows a work item's tags in a flex layout and lets the user edit them. Tags are parsed once into
 * `tags`, which falls back to an empty list when the property has no value or the parse result is
 * not a list. The editor's newValue picks tags for the work item, sends their ids, and stores them
 * as a JSON array of wrapped tag objects.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.detail.action.selectTags
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toJson
import com.evrovik.base.widgets.setWorkItemTags
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

class TagsItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    val tags = run {
        // The parsed value is also cached on the property.
        val tags = property.value?.let {
            // parsedValue gets the raw parse result even when the cast to a list fails.
            property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } as? List<Tag>
        }
        tags ?: emptyList()
    }

    override var newValue: NewValue<*> = object : CommonNewValue<List<Tag>>() {

        override suspend fun getNewValue(view: View): List<Tag> = suspendCoroutine {
            // Keyed by the work item id, with the current tags as the starting selection; the list
            // passed to the callback resumes the coroutine.
            selectTags(property.workItemId, tags) {  tags ->
                it.resume(tags)
            }
        }

        override fun toRequestValue(newValue: List<Tag>): Any = newValue.map { it.id }

        override fun toPropertyValue(newValue: List<Tag>): JSONObject {
            val jsonArray = JSONArray()
            for (tag in newValue) {
                jsonArray.put(toPropertyValue(tag.toJson()))
            }
            return toPropertyValue(jsonArray)
        }
    }

    override fun createContentView(parent: ViewGroup): View {
        return parent.flexContent()
    }

    override fun bindContentView(contentView: View) {
        contentView.flexBinding().flexBox.setWorkItemTags(tags)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        // The lambda counts two tag lists as equal only when they have the same length and the
        // same ids in the same order, so [a, b] against [b, a] differs.
        return listOf(ContentItem(
            tags
        ) { old: List<Tag>, new: List<Tag> ->
            old.size == new.size && old.indices.all { old[it].id == new[it].id }
        })
    }

}
