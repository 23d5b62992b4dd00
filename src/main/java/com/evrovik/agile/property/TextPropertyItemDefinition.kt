/*
 * Shows a text property by parsing its raw value as a String, storing the parsed result on the
 * property, and putting it into a plain text content view. Editing is handed to TextNewValue,
 * which receives both this definition and the property.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.elnonia.ui.recyclerview.ContentItem

class TextPropertyItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {
    val content: String? = property.value?.let {
        property.parseValue(it, String::class).also { v ->
            property.setParsedValue(v)
        } as? String
    }

    override var newValue: NewValue<*> = TextNewValue(this, property)

    override fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }

    override fun bindContentView(contentView: View) {
        // A null content sets the text to null, so an unset property shows an empty field.
        contentView.textBinding().text.setText(content)
    }

    override fun contentViewContent(): List<ContentItem<*>?> {
        return listOf(ContentItem(content))
    }
}
