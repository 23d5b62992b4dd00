/*
 * Shows one user as a list row with avatar, display name and a delete button that calls onRemove.
 * The button is only shown when removable is set. The row's key and content both come only from
 * the user's id.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.base.databinding.ItemRemovableUserBinding
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class UserItemDefinition(
    private val user: User,
    private val removable: Boolean,
    private val onRemove: () -> Unit,
) : ItemDefinition {
    override fun viewCreator(): (parent: ViewGroup) -> View =
        { LayoutInflater.from(it.context).inflate(R.layout.item_removable_user, it, false) }

    override fun bind(itemView: View) {
        val binding = ItemRemovableUserBinding.bind(itemView)
        // Invisible rather than gone keeps the button's space in the layout when the row is not
        // removable.
        if (removable) {
            binding.delete.visible()
        } else {
            binding.delete.invisible()
        }
        binding.avatar.displayContent(user.displayName, user.avatar)
        binding.name.text = user.displayName
        binding.delete.setOnClickListener { onRemove() }
    }

    override fun key(): Any? = user.id

    /**
     * Content holds only the id, so a changed name or avatar for the same id does not count as a
     * content change.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(user.id))
    }
}
