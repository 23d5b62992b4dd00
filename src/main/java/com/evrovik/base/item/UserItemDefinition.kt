/*
 * Shows one user in a list row with avatar and display name, and a delete button that calls
 * onRemove when tapped.
 */
package com.evrovik.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemRemovableUserBinding
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class UserItemDefinition(
    private val user: User,
    private val removable: Boolean,
    private val onRemove: () -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        ItemRemovableUserBinding.bind(itemView).apply {
            // When removal is off the button is only made invisible; its click listener below is
            // still set.
            if (!removable) {
                delete.invisible()
            } else {
                delete.visible()
            }
            avatar.displayContent(user.displayName, user.avatar)
            name.text = user.displayName
            delete.setOnClickListener {
                onRemove()
            }
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_removable_user, it, false)
    }

    /**
     * The user's id is the key, and content() also holds only the id, so name and avatar are not
     * part of either.
     */
    override fun key() = user.id
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(user.id))
}
