/*
 * Describes one row of a sort-property list for a recycler adapter. The row shows its property
 * name, and its key is compared with the shared sortBy value to decide whether it is styled as
 * selected. Clicking the row writes its key into sortBy. content() includes that selection flag,
 * so the same key yields different content once the selection changes.
 */
package com.evrovik.base.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemSortPropertyBinding
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class ItemPropertyViewModel(
    private val propertyKey: String,
    private val propertyName: String,
    private val sortBy: Var<String>,
    private val clickListener: () -> Unit
) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(
                    R.layout.item_sort_property,
                    parent,
                    false
            )
        }
    }

    override fun key(): Any {
        return propertyKey
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
                ContentItem(propertyKey),
                ContentItem(propertyName),
                ContentItem(propertyKey == sortBy.value)
        )
    }

    override fun bind(itemView: View) {
        val binding = ItemSortPropertyBinding.bind(itemView)
        binding.name.text = propertyName
        // sortBy is read only at bind time, so other rows keep their old styling until they are
        // bound again.
        if (propertyKey == sortBy.value) {
            binding.name.setTextColor(R.color.colorPrimary.colorRes())
            binding.checked.visible()
        } else {
            binding.name.setTextColor(R.color.text_base.colorRes())
            binding.checked.invisible()
        }

        // sortBy is updated before clickListener runs, so the callback already sees the newly
        // chosen key.
        binding.root.setOnClickListener {
            sortBy.value = propertyKey
            clickListener.invoke()
        }
    }
}
