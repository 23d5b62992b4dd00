/*
 * Describes a list row that reuses the removable-user layout as an add button: binding shows the
 * add view with 20.dp rounded corners, hides the delete view, and sends a click anywhere on the
 * row to the given callback.
 */
package com.evrovik.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.databinding.ItemRemovableUserBinding
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class AddUserItemDefinition(private val onClick: () -> Unit) : ItemDefinition {

    override fun bind(itemView: View) {
        ItemRemovableUserBinding.bind(itemView).apply {
            add.visible()
            add.cornerRadius(20.dp)
            delete.invisible()

            // The listener is set on every bind, so it replaces any listener left on a recycled
            // view.
            root.setOnClickListener { onClick.invoke() }
        }
    }

    /**
     * The only content value is the callback lambda, since this row shows no data of its own.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(onClick))

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(
                com.evrovik.base.R.layout.item_removable_user,
                parent,
                false
            )
        }

    }

    /**
     * Every instance returns the same class object, so all add rows share one key.
     */
    override fun key(): Any = AddUserItemDefinition::class
}
