/*
 * Binds one work item type as a selector row: the avatar and open icon are hidden, and the
 * single-line title shows the type's icon in its color, a space, then its name.
 */
package com.evrovik.agile.selector

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class WorkItemTypeItemDefinition : SelectorItemDefinition<WorkItemType>() {
    override fun bindView(itemView: View) {
        itemView.findViewById<AvatarView>(R.id.avatar)?.gone()
        itemView.findViewById<AppCompatImageView>(R.id.open)?.gone()

        itemView.findViewById<TextView>(R.id.title).apply {
            setSingleLine()
            val stringBuilder = SpannableStringBuilder()
            // An icon key missing from iconMap yields an empty unicode string, and the icon span
            // is still appended before the name.
            val iconUnicode = iconMap[candidate.icon]?.unicode ?: ""
            stringBuilder.append(iconSpan(itemView.context, iconUnicode, candidate.color.toColor()))
            stringBuilder.append(spaceTextSpan())
            stringBuilder.append(candidate.name)
            text = stringBuilder
        }
    }

    /**
     * The type's id is the only content item for this row.
     */
    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(candidate.id))
    }
}
