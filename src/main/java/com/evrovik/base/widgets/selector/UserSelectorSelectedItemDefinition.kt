/*
 * Shows one selected user as a list row with avatar and name; clicking the row passes the user to
 * onRemoveSelected. The click state is set on bind and again after animations finish, using the
 * strategy of the adapter registered under selectorId in adapters. With the UN_SELECTABLE
 * strategy, rows for incoming selections are dimmed and do nothing on click.
 */
package com.evrovik.base.widgets.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemUserSelectorSelectedBinding
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.widgets.AvatarView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class UserSelectorSelectedItemDefinition(
    private val user: MiniUser,
    private val isIncomingSelected: Boolean,
    private val selectorId: String,
    private val onRemoveSelected: (MiniUser) -> Unit
) : ItemDefinition {


    override fun viewCreator(): (ViewGroup) -> View =
        { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_user_selector_selected, parent, false)
        }

    override fun bind(itemView: View) {
        val binding = ItemUserSelectorSelectedBinding.bind(itemView)
        binding.avatar.apply {
            displayContent(user.displayName, user.avatar)
        }
        binding.name.text = user.displayName

        setClickable(itemView)
    }

    /**
     * Sets the click state and alpha again once animations finish.
     */
    override fun allAnimationsFinished(itemView: View) {
        super.allAnimationsFinished(itemView)
        setClickable(itemView)
    }

    private fun setClickable(itemView: View) {
        // Throws if no adapter is registered under selectorId, so the adapter must be registered
        // before any row binds.
        val adapter = adapters[selectorId] ?: throw Exception()
        // 来访时标记不可以删除
        if (adapter.incomingSelectedStrategy == IncomingSelectedStrategy.UN_SELECTABLE && isIncomingSelected) {
            itemView.isClickable = false
            itemView.alpha = 0.3f
            // An empty listener replaces any remove listener the reused view may still hold.
            val listener = View.OnClickListener {
            }
            itemView.setOnClickListener(listener)
        } else {
            itemView.isClickable = true
            itemView.alpha = 1f
            val listener = View.OnClickListener {
                onRemoveSelected(user)
            }
            itemView.setOnClickListener(listener)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf()
    }

    /**
     * Rows are matched by the user's uid.
     */
    override fun key(): Any = user.uid
}
