/*
 * Binds one row of the work-item option selector. The avatar is hidden and the title is built as a
 * spannable: the type's icon glyph tinted with the candidate's colour, a space, the name in the
 * muted text colour, another space, then the candidate's parentId. The row adds no content items
 * beyond this.
 */
package com.evrovik.agile.project.action

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.text.SpannableStringBuilder
import com.evrovik.base.R
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class WorkItemOptionItemDefinition : SelectorItemDefinition<Select>() {

    override fun bindView(itemView: View) {
        // The ?. call skips hiding when the layout has no avatar view.
        itemView.findViewById<AvatarView>(R.id.avatar)?.gone()
        val titleTextView = itemView.findViewById<TextView>(R.id.title)

        // An icon name missing from iconMap gives null, and an empty string is then passed to
        // iconSpan.
        val unicode = iconMap[candidate.icon]?.unicode;
        val prefix = SpannableStringBuilder().apply {
            append(itemView.context.iconSpan(unicode ?: "", candidate.color.toColor()))
                .append(spaceTextSpan())
                .append(
                    candidate.name.spannableString().apply {
                        // The span runs from 0 to the name's length, so only the name is muted,
                        // not the identifier appended after it.
                        setSpan(
                            ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.text_muted)),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
                .append(spaceTextSpan())
                .append(candidate.parentId)
        }
        titleTextView.text = prefix
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf()
    }
}
