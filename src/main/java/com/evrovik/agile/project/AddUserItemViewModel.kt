/*
 * Supplies a fixed add row for a recycler list of ItemDefinition entries. The row inflates the
 * removable-user layout, shows its add view with rounded corners, hides its delete view, and sends
 * taps anywhere on the row to the given callback.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.base.databinding.ItemRemovableUserBinding
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class AddUserItemViewModel(private val onClick: () -> Unit) : ItemDefinition {
    override fun key(): Any = "add"

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_removable_user, it, false)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // The content is only the constant key, so the row's content never differs between
        // updates.
        return arrayOf(ContentItem(key()))
    }

    override fun bind(itemView: View) {
        val viewBinding = ItemRemovableUserBinding.bind(itemView)
        viewBinding.add.visible()
        viewBinding.add.cornerRadius(dp(20))
        viewBinding.delete.invisible()
        viewBinding.root.setOnClickListener {
            onClick()
        }
    }
}
