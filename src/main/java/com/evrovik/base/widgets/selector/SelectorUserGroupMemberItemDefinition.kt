/*
 * Reuses the user selector member row for members shown under a group, passing every argument
 * unchanged to the parent. It indents the avatar when the view is created and hides the label
 * after each bind.
 */
package com.evrovik.base.widgets.selector

import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemUserSelectorMemberBinding
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.widgets.AvatarView

class SelectorUserGroupMemberItemDefinition(
    user: MiniUser,
    isMulti: Boolean,
    isSelected: Boolean,
    isIncomingSelected: Boolean,
    selectorId: String,
    onSelectedChanged: (Boolean) -> Unit = {},
    singleCallback: (MiniUser) -> Unit = {}
) : UserSelectorMemberItemDefinition(
    user,
    isMulti,
    isSelected,
    isIncomingSelected,
    selectorId,
    onSelectedChanged,
    singleCallback
) {
    // Builds the parent's view first and then sets the avatar's left margin to 48 dp. The cast
    // requires the avatar's layout params to be MarginLayoutParams.
    override fun viewCreator(): (parent: ViewGroup) -> View = { parent ->
        val originViewMaker = super.viewCreator()
        val view = originViewMaker(parent)
        val avatar = view.findViewById<AvatarView>(R.id.avatar)!!
        (avatar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = dp(48)
            // Reassigning the params makes the changed margin take effect.
            avatar.layoutParams = this
        }
        view
    }

    override fun bind(itemView: View) {
        // The parent binds first, so the label is hidden after whatever the parent sets on it.
        super.bind(itemView)
        val binding = ItemUserSelectorMemberBinding.bind(itemView)
        binding.label.gone()
    }
}
