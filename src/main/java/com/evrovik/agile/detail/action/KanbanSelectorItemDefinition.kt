/*
 * Binds one Kanban option row: the avatar is hidden, the name is shown, and parent and child nodes
 * are told apart by the open icon and by indentation.
 */
package com.evrovik.agile.detail.action

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.KanbanItem
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class KanbanSelectorItemDefinition : SelectorItemDefinition<KanbanItem>() {
    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(candidate.boardId)
        )
    }

    override fun bindView(itemView: View) {

        itemView.findViewById<AvatarView>(R.id.avatar)?.run {
            gone(this)
        }
        val open = itemView.findViewById<AppCompatImageView>(R.id.open)
        itemView.findViewById<TextView>(R.id.title)?.let { title ->
            if (candidate.isParentNode) {
                open?.let { visible(it) }
                title.setPadding(0, 0, 0, 0)
            } else {
                open?.let { gone(it) }
                title.setPadding(dp(18), 0, 0, 0)
            }
            title.text = candidate.name
        }
    }


}
