/*
 * Shows a property whose value is a list of options by filling a flex box view with those options.
 * The list is parsed once, when the object is built, from the property's raw value, and the parse
 * result is also stored back on the property. When the user edits, `newValue` suspends until the
 * option picker reports a choice. It then turns that choice into a list of option ids for the
 * request and into a JSON array for the stored property value.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.detail.action.selectOptions
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import com.evrovik.base.widgets.setOptions
import com.elnonia.ui.recyclerview.ContentItem
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class OptionsPropertyItemDefinition(property: Property) :
    CommonPropertyItemDefinition(property) {

    /**
     * Falls back to an empty list when the property has no value or the parse result is not a
     * List; the cast is unchecked, so the elements themselves are not verified as Option.
     */
    val options: List<Option> = (property.value?.let { value ->
        property.parseValue(value, List::class).also {
            // Runs before the cast below, so parsedValue is set even when the result turns out not
            // to be a List.
            property.parsedValue = it
        }
    } as? List<Option>)
        ?: emptyList()

    override var newValue: NewValue<*> =
        object : CommonNewValue<List<Option>>() {
            override suspend fun getNewValue(itemView: View): List<Option> =
                suspendCoroutine {
                    selectOptions(this@OptionsPropertyItemDefinition.property.id, options) { newValue ->
                        it.resume(newValue)
                    }
                }

            // For example, options with ids "a" and "b" become the list ["a", "b"].
            override fun toRequestValue(newValue: List<Option>): Any = newValue.map { it.id }

            // Each option is serialized and wrapped individually, then the whole array is wrapped
            // once more.
            override fun toPropertyValue(newValue: List<Option>): JSONObject =
                JSONArray().apply { newValue.forEach { put(it.toJson().toPropertyValue()) } }
                    .toPropertyValue()
        }

    override fun createContentView(parent: ViewGroup): View = parent.flexContent()

    override fun bindContentView(contentView: View) {
        contentView.flexBinding()
            .flexBox
            .setOptions(options)
    }

    // Two option lists have the same content when their ids match position by position
    override fun contentViewContent(): List<ContentItem<*>> = listOf(
        ContentItem(options) { a: List<Option>, b: List<Option> ->
            a.size == b.size && a.mapIndexed { index, option -> option.id == b[index].id }.all { it }
        }
    )

}
