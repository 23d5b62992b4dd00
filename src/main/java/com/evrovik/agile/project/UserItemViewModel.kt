/*
 * Shows one user in a list row: it inflates the removable-user layout, fills in avatar and display
 * name, shows or hides the delete button by the removable flag, and passes delete clicks to
 * onRemove.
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

class UserItemViewModel(
    private val user: User,
    private val removable: Boolean,
    private val onRemove:()->Unit
) : ItemDefinition {
    override fun key(): Any? = user.id

    /**
     * Content holds only the user id, so display name and avatar are not part of it.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(user.id))

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            // Passing false leaves the inflated view unattached, so the caller decides where it
            // goes.
            LayoutInflater.from(it.context).inflate(
                R.layout.item_removable_user,
                it,
                false
            )
        }
    }

    override fun bind(itemView: View) {
        ItemRemovableUserBinding.bind(itemView).apply {
            // Both branches set visibility, so a view bound earlier with the other state is
            // overwritten.
            if (!removable){
                delete.invisible()
            }else{
                delete.visible()
            }
            avatar.displayContent(user.displayName,user.avatar)
            name.text=user.displayName
            delete.setOnClickListener {
                onRemove()
            }
        }
    }
}
