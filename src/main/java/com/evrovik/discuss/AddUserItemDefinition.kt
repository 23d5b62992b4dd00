/*
 * Defines the trailing "add" cell of the followers grid: binding shows the rounded add icon, hides
 * the delete icon and sends a tap anywhere on the cell to onClick.
 */
package com.evrovik.discuss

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

class AddUserItemDefinition(
    private val onClick: () -> Unit,
) : ItemDefinition {
    /**
     * The fixed key "add" is what CreatePostLayoutManager checks to give this cell one span, and
     * it is also the item's only content entry.
     */
    override fun key(): Any = "add"

    override fun bind(itemView: View) {
        ItemRemovableUserBinding.bind(itemView).apply {
            add.visible()
            add.cornerRadius(20.dp())
            delete.invisible()
            root.setOnClickListener {
                onClick.invoke()
            }
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_removable_user, it, false)
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(key())
    )
}
