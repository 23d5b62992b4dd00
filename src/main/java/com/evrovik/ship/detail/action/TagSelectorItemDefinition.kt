/*
 * Renders one tag row: the title shows the tag name and the avatar becomes a small rounded swatch
 * in the tag's colour.
 */
package com.evrovik.ship.detail.action

import android.view.View
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.model.data.Tag
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class TagSelectorItemDefinition : SelectorItemDefinition<Tag>() {
    override fun bindView(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.text = candidate.name

        itemView.findViewById<AvatarView>(R.id.avatar)?.let { avatarView ->
            val param = avatarView.layoutParams
            // The avatar is resized to 15dp square, given 10dp padding on every side and a 2dp
            // corner radius, then filled with the tag colour.
            param.width = 15.dp()
            param.height = 15.dp()
            avatarView.layoutParams = param
            val padding = 10.dp()
            avatarView.setPadding(padding, padding, padding, padding)
            avatarView.cornerRadius(2.dp())
            avatarView.setBackgroundColor(candidate.color.toColor())
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        // Only the tag id is reported as row content, whereas suite rows also report name, type
        // and parent.
        return arrayOf(ContentItem(candidate.id))
    }
}
