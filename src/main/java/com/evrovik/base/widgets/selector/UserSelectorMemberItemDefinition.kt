/*
 * Binds one member row of a user selector, showing a checkbox in multi mode or a selected mark in
 * single mode. It looks up the adapter registered in adapters under selectorId for the row's
 * optional label and its incoming-selected strategy. Clicks go through onClick, which in multi
 * mode flips the checkbox and isSelected, while single mode passes the user to singleCallback.
 */
package com.evrovik.base.widgets.selector

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrovik.base.R
import com.evrovik.base.databinding.ItemUserSelectorMemberBinding
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.AvatarView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * isSelected is a var because onClick writes the toggled state back, so the next content() call
 * reflects the click.
 */
open class UserSelectorMemberItemDefinition(
    private val user: MiniUser,
    private val isMulti: Boolean,
    var isSelected: Boolean,
    private val isIncomingSelected: Boolean,
    private val selectorId: String,
    private val onSelectedChanged: (Boolean) -> Unit = {},
    private val singleCallback: (MiniUser) -> Unit = {}
) : ItemDefinition {
    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_user_selector_member, it, false)
        }
    }

    override fun key(): Any {
        return user.uid
    }

    // Only isSelected is reported as content, so name, avatar and label are not part of it.
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(isSelected))
    }

    override fun bind(itemView: View) {
        val viewBinding = ItemUserSelectorMemberBinding.bind(itemView)
        viewBinding.apply {
            avatar.displayContent(user.displayName, user.avatar)
            name.text = user.displayName
            label.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor("#FF9F73".toColor().withAlpha(0.26f))
                cornerRadius = dp(4).toFloat()
            }
            // Because this is let rather than ?.let, a missing adapter and a null label both hide
            // the label.
            adapters[selectorId]?.onGetMemberLabel(user).let { strId ->
                if (strId == null) label.gone()
                else {
                    label.visible()
                    label.text = strId
                }
            }
            if (isMulti) {
                checkbox.visible()
                checkbox.isSelected = isSelected
                selected.gone()
            } else {
                checkbox.gone()
                if (isSelected) selected.visible() else selected.gone()
            }

            // Unlike the label lookup above, a missing adapter here throws instead of being
            // skipped.
            val adapter = adapters[selectorId] ?: throw Exception()
            viewBinding.content.apply {
                // Rows selected on entry are dimmed to 0.3 alpha and do nothing on click when the
                // strategy is UN_SELECTABLE.
                if (adapter.incomingSelectedStrategy == IncomingSelectedStrategy.UN_SELECTABLE && isIncomingSelected) {
                    isClickable = false
                    alpha = 0.3f
                    // The empty listener replaces any listener an earlier bind set on this view.
                    setOnClickListener {}
                } else {
                    isClickable = true
                    alpha = 1.0f
                    setOnClickListener {
                        // The checkbox is passed, so the multi-mode toggle reads and flips the
                        // checkbox's selected state.
                        onClick(checkbox)
                    }
                }
            }

        }
    }

    // Multi mode toggles the checkbox; single mode reports the user directly.
    private val onClick: (View) -> Unit = {
        if (isMulti) {
            // For example, an unchecked box becomes selected, isSelected becomes true and
            // onSelectedChanged receives true.
            it.isSelected = !it.isSelected
            isSelected = it.isSelected
            onSelectedChanged(it.isSelected)
        } else {
            singleCallback(user)
        }
    }

}
