/*
 * Shows a property that holds one option as a single chip in a flex layout and lets the user
 * replace it. The stored value is parsed once when the definition is built. The editor's newValue
 * suspends until a picker returns an option, then turns it into an id for the request and into
 * JSON for the property.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.detail.action.selectOption
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import com.evrovik.base.widgets.setOptions
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class OptionItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    /**
     * This object is built before `option` below is assigned, but getNewValue reads `option` only
     * when it is called after construction, so the picker opens with the current selection or
     * null.
     */
    override var newValue: NewValue<*> = object : CommonNewValue<Option>() {

        // Suspends until selectOption invokes its callback; the chosen option resumes the
        // coroutine and becomes the result.
        override suspend fun getNewValue(): Option = suspendCoroutine {
            selectOption(this@OptionItemDefinition.property.id, option) { option ->
                it.resume(option)
            }
        }

        override fun toRequestValue(newValue: Option): Any {
            return newValue.id
        }

        override fun toPropertyValue(newValue: Option): JSONObject {
            return toPropertyValue(newValue.toJson())
        }

    }

    // The parsed value is also cached on the property.
    val option: Option? = property.value?.let {
        // parsedValue receives whatever parseValue returns, even when the cast to Option then
        // yields null; with no stored value nothing is parsed and option is null.
        property.parseValue(it, Option::class).also { parsed -> property.parsedValue = parsed } as? Option
    }

    override fun createContentView(parent: ViewGroup): View {
        return parent.flexContent()
    }

    override fun bindContentView(contentView: View) {
        contentView.flexBinding().run {
            // A null option binds an empty list, so the box shows no chips.
            flexBox.setOptions(option?.let { listOf(it) } ?: emptyList())
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(ContentItem(
            option?.id
        ))
    }

}
