/*
 * Renders one work category candidate in the selector list as a 15dp square swatch, rounded by 2dp
 * and filled with the category colour, next to the category name. It declares no data content
 * items, so all display comes from bindView reading the inherited candidate.
 */
package com.evrovik.workload

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.evrovik.workload.tools.WorkCategory
import com.elnonia.ui.recyclerview.ContentItem

class WorkCategoryItemDefinition : SelectorItemDefinition<WorkCategory>() {
    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf()

    override fun bindView(itemView: View) {
        // If either view is missing from the item layout, the safe calls skip it instead of
        // throwing.
        itemView.findViewById<AvatarView>(R.id.avatar)?.let { avatarView ->
            avatarView.updateLayoutParams<ViewGroup.LayoutParams> {
                height = 15.dp
                width = 15.dp
            }
            avatarView.cornerRadius(2.dp)
            avatarView.setBackgroundColor(candidate.color.toColor())
        }
        itemView.findViewById<TextView>(R.id.title)?.text = candidate.name
    }
}
