/*
 * Renders one expandable user-group row in the user selector and reports the user's taps through
 * the three callbacks passed in. The open arrow keeps its own state in isOpen, which also feeds
 * content(). The two check controls start from the constructor flags on each bind and report new
 * states without storing them here. Key and content together let the list tell rows apart and spot
 * changed ones.
 */
package com.evrovik.base.widgets.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemUserSelectorUserGroupBinding
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class UserGroupItemDefinition(
    private val userGroup: UserGroup,
    private val userCount: Int,
    private val isMulti: Boolean,
    private val userGroupSelectable: Boolean,
    private val isUserGroupSelected: Boolean,
    private val isAllUserSelected: Boolean,
    private val onOpenClick: (UserGroupItemDefinition) -> Unit,
    private val onAllUserSelectedChanged: (Boolean) -> Unit,
    private val onUserGroupCheckedChanged: (Boolean) -> Unit

) : ItemDefinition {

    /**
     * Mutated by the open button and kept across binds, unlike the check flags, which come from
     * the constructor.
     */
    var isOpen: Boolean = false

    override fun viewCreator(): (viewGroup: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_user_selector_user_group, it, false)
        }
    }

    private fun setOpenRotation(open: View) {
        open.rotation = if (isOpen) 90f else 0f
    }

    override fun bind(itemView: View) {
        ItemUserSelectorUserGroupBinding.bind(itemView).run {

            groupIcon.displayContent(userGroup.name, userGroup.avatar)
            // For a group named Sales holding 12 users this shows Sales(12).
            groupName.text = "${userGroup.name}(${userCount})"

            setOpenRotation(open)
            open.setOnClickListener {
                isOpen = !isOpen
                setOpenRotation(open)
                onOpenClick.invoke(this@UserGroupItemDefinition)
            }

            check.isSelected = isAllUserSelected
            if (isMulti) {
                check.visible()
            } else {
                check.gone()
            }

            // The group checkbox appears only in multi-select mode when userGroupSelectable is
            // true; every other combination hides it.
            if (!isMulti) {
                groupCheck.gone()
            } else if (userGroupSelectable) {
                groupCheck.visible()
            } else {
                groupCheck.gone()
            }

            // The selected state is flipped locally first, so the callback sees the value after
            // the tap. A later bind resets it to isAllUserSelected.
            check.setOnClickListener {
                check.isSelected = !check.isSelected
                onAllUserSelectedChanged.invoke(check.isSelected)
            }

            groupCheck.isChecked = isUserGroupSelected
            groupCheck.setOnClickListener {
                onUserGroupCheckedChanged.invoke(groupCheck.isChecked)
            }
        }
    }

    override fun key(): Any {
        return userGroup.id
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(userGroup.name),
            ContentItem(userCount),
            ContentItem(isOpen),
            ContentItem(isAllUserSelected),
            ContentItem(isUserGroupSelected)
        )
    }
}
