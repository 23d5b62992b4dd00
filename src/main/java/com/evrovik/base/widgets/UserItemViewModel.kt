/*
 * Shows a User as a selectable row inflated from item_user. bindView fills the avatar and name and
 * keeps the binding, so onSelected and onUnselected can show or hide the check mark. The content
 * items are the display name and avatar, with the base class adding the selection flag. The
 * recycler key is the user's id.
 */
package com.evrovik.base.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemUserBinding
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class UserItemViewModel: CandidateItemViewModel<String, User>() {

    /**
     * This stays null until bindView runs, so onSelected and onUnselected do nothing before
     * binding.
     */
    private var binding: ItemUserBinding? = null

    override fun bindView(itemView: View) {
        ItemUserBinding.bind(itemView).apply {
            avatarView.displayContent(_candidate.displayName, _candidate.avatar)
            title.text = _candidate.displayName
            binding = this
        }
    }

    override fun onSelected() {
        binding?.checked?.visible()
    }

    override fun onUnselected() {
        binding?.checked?.invisible()
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(_candidate.displayName),
            ContentItem(_candidate.avatar)
        )
    }

    override fun key(): Any {
        return _candidate.id
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_user, it, false)
    }
}
