/*
 * Supplies a view factory for a text area property row. Each call of the returned lambda inflates
 * the create-item layout without attaching it to the parent. It then adds the row's content view
 * inside the placeholder under a fixed id and returns the layout's root.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemCreateWorkItemBinding
import com.evrovik.agile.property.CommonPropertyItemDefinition

internal class TextAreaItemViewModel(
    isRequired: Boolean,
    commonPropertyItemDefinition: CommonPropertyItemDefinition
) :
    PropertyItemViewModel(isRequired, commonPropertyItemDefinition) {
    override fun viewCreator(): (ViewGroup) -> View {
        return {
            ItemCreateWorkItemBinding.inflate(LayoutInflater.from(it.context), it, false).apply {
                placeholder.run {
                    createContentView(this).apply {
                        id = R.id.item_property_placeholder_content
                        addView(this)
                    }
                }
            }.root
        }
    }
}
