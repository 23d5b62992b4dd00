/*
 * A row that shows only the name, with an empty Space as content. A click yields a plain object
 * and saves nothing, so the row never enters the loading state.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.evrovik.agile.model.data.Property

class EmptyPropertyItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {
    override fun createContentView(parent: ViewGroup): View {
        return Space(parent.context)
    }

    override fun bindContentView(contentView: View) {}

    override var newValue: NewValue<*>? = object : NewValue<Any> {
        override suspend fun getNewValue(itemView: View) = Any()
        override suspend fun setNewValue(newValue: Any) {}
    }
}
