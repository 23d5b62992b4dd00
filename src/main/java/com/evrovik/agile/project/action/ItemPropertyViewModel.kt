/*
 * Defines one row in a list of sort properties. It inflates the row layout, shows the property
 * name and marks the row as chosen when its key equals the shared sortBy value. Clicking a row
 * writes its key into that shared value and then runs the callback.
 */
package com.evrovik.agile.project.action

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSortPropertyBinding
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

private class ItemPropertyViewModel(
    private val propertyKey: String,
	private val propertyName: String,
	private val sortBy: Var<String>,
	private val clickListener: () -> Unit
) : ItemDefinition {
    override fun key(): Any = propertyKey

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_sort_property, it, false)
        }
    }

    override fun bind(itemView: View) {
        val binding = ItemSortPropertyBinding.bind(itemView)
		binding.name.text = propertyName

        // Only the row whose key matches sortBy.value gets the primary color and a visible check
        // mark. Every other row gets the base text color.
        if (propertyKey == sortBy.value) {
            binding.name.setTextColor(R.color.colorPrimary.colorRes())
            binding.checked.visible()
        } else {
            binding.name.setTextColor(R.color.text_base.colorRes())
            binding.checked.invisible()
        }

		binding.root.setOnClickListener {
			// The key is stored before the callback runs, so the callback already sees the new
			// selection.
			sortBy.value = propertyKey
			clickListener.invoke()
		}
    }

    /**
     * The selection flag is part of the content, so a row's content changes whenever sortBy moves
     * to or away from its key.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(propertyKey),
			ContentItem(propertyName),
            ContentItem(propertyKey == sortBy.value)
        )
    }
}
