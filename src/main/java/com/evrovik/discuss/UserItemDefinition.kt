/*
 * Describes one user row in a recycler list. key and content identify the row by user id,
 * viewCreator inflates the removable-user layout, and bind fills in the avatar, name and delete
 * button. The removable flag decides whether the delete button shows, and a click on that button
 * runs onRemove.
 */
package com.evrovik.discuss

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrovik.base.databinding.ItemRemovableUserBinding
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class UserItemDefinition(
    private val user: User,
    private val removable: Boolean,
    private val onRemove: () -> Unit
) : ItemDefinition {
    /**
     * Two definitions built for the same user id produce the same key.
     */
    override fun key(): Any {
        return "UserItemDefinition_${user.id}"
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(user.id))
    }

    override fun bind(itemView: View) {
        val binding = ItemRemovableUserBinding.bind(itemView)
        if (removable) {
            binding.delete.visible()
        } else {
            binding.delete.invisible()
        }
        binding.avatar.displayContent(user.displayName, user.avatar)
        binding.name.text = user.displayName
        binding.delete.setOnClickListener {
            onRemove()
        }
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            val view = LayoutInflater.from(it.context).inflate(R.layout.item_removable_user, it, false)
            // setPadding replaces all four sides, so only the left stays, at 10 dp, and any top,
            // right or bottom padding from the layout becomes zero.
            view.setPadding(dp(10), 0, 0, 0)
            view
        }
    }
}
