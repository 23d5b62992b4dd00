/*
 * Shows a fixed "add" entry in a recycler list by reusing the removable-user row layout. bind()
 * shows the add view with rounded corners, hides the delete view and sends row clicks to the
 * supplied callback. key() and content() both return the constant "add", so the entry's identity
 * and content never change between binds.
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

class AddUserItemDefinition(private val onClick: () -> Unit) : ItemDefinition {
    override fun key(): Any {
        return "add"
    }
    override fun bind(itemView: View) {
        ItemRemovableUserBinding.bind(itemView).apply {
            add.visible()
            // The corner radius of 20 dp is converted to pixels by the dp helper, so the rounding
            // looks the same at every screen density.
            add.cornerRadius(20.dp)
            delete.invisible()
            root.setOnClickListener {
                onClick.invoke()
            }
        }
    }
    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_removable_user, parent, false)
        }
    }
    /**
     * The content is only the constant key, so content comparisons for this entry always match and
     * nothing about it changes between rebinds.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(key()))
    }
}
