/*
 * Shows a list-valued property as option chips in a flex layout. The stored value is parsed once
 * into options, and edits go through PropertyOptionsNewValue.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.base.model.data.Option
import com.evrovik.base.widgets.setOptions
import com.elnonia.ui.recyclerview.ContentItem

internal class PropertyOptionsItemDefinition(property: Property) :
    CommonPropertyItemDefinition(property) {

    /**
     * A missing or non-list value gives an empty list. The cast does not check that the elements
     * are Options.
     */
    val options: List<Option> = (property.value?.run {
        property.parseValue(this, List::class).apply { property.setParsedValue(this) }
    } as? List<Option>) ?: listOf()

    override var newValue: NewValue<*>? = PropertyOptionsNewValue(this)

    override fun createContentView(parent: ViewGroup): View {
        return flexContent(parent)
    }

    override fun bindContentView(contentView: View) {
        contentView.flexBinding().flexBox.setOptions(options)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return mutableListOf<ContentItem<*>>().apply {
            // Two lists match only when they hold the same ids in the same order. So [a, b] and
            // [b, a] count as different even though they hold the same options.
            add(ContentItem<List<Option>>(options) { new, old ->
                new.size == old.size && new.mapIndexed { index, option -> option.id == old[index].id }
                    .all { it }
            })
        }.toList()
    }
}
