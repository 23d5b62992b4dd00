/*
 * Renders one user candidate with its display name and an optional avatar, and exposes the same
 * two values as content items.
 */
package com.evrovik.base.widgets

import android.view.View
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.model.data.User
import com.elnonia.ui.recyclerview.ContentItem

class UserSelectorItemDefinition : SelectorItemDefinition<User>() {

    override fun bindView(itemView: View) {
        // The lookup is nullable, so a layout without an avatar view just skips it.
        itemView.findViewById<AvatarView?>(R.id.avatar)?.displayContent(
            candidate.displayName,
            candidate.avatar
        )

        itemView.findViewById<TextView>(R.id.title).run {
            text = candidate.displayName
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(_candidate.displayName),
            ContentItem(_candidate.avatar)
        )
    }
}
