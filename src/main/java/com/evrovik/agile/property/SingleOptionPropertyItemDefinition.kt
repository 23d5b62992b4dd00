/*
 * Shows a property holding a single option in the same flex box view used for option lists. The
 * option is parsed once at construction, and editing is delegated to SingleOptionNewValue.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.base.model.data.Option
import com.evrovik.base.widgets.setOptions
import com.elnonia.ui.recyclerview.ContentItem

internal class SingleOptionPropertyItemDefinition(property: Property) :
    CommonPropertyItemDefinition(
        property
    ) {
    /**
     * Null when the property has no value or the parse result is not an Option; parsedValue
     * receives the raw result either way.
     */
    val option: Option? = property.value?.let { value ->
        property.parseValue(value, Option::class).also {
            property.parsedValue = it
        } as? Option
    }

    override var newValue: NewValue<*> = SingleOptionNewValue(this)

    override fun createContentView(parent: ViewGroup): View = parent.flexContent()

    override fun bindContentView(contentView: View) {
        contentView.flexBinding()
            .flexBox
            .setOptions(option?.let { listOf(it) } ?: emptyList())
    }

    /**
     * Content is compared by option id alone, with null standing for no option.
     */
    override fun contentViewContent(): List<ContentItem<*>> = listOf(ContentItem(option?.id))
}
