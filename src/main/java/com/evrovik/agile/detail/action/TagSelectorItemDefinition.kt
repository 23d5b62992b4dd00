/*
 * Binds a tag candidate into a selector row: the title shows the tag name, and the avatar becomes
 * a small rounded square filled with the tag color. The row's content is described only by the tag
 * id.
 */
package com.evrovik.agile.detail.action

import android.view.View
import android.widget.TextView
import androidx.core.view.updateLayoutParams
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
        itemView.findViewById<TextView>(R.id.title)?.apply {
            text = candidate.name
        }

        itemView.findViewById<AvatarView>(R.id.avatar)?.apply {

            updateLayoutParams {
                width = 15.dp()
                height = 15.dp()
            }

            val padding = 10.dp()

            setPadding(padding, padding, padding, padding)
            cornerRadius(2.dp())
            // The tag's color value goes through toColor and fills the whole padded box.
            setBackgroundColor(candidate.color.toColor())
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(candidate.id))
    }

}
