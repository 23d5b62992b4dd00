/*
 * Binds one candidate row of the parent-node selector and describes its data. bindView hides the
 * avatar and builds the title as a colored icon, a space and the node's title. It takes the icon
 * and color from the plan returned by candidate.toParentPlan(). dataContentItems exposes the
 * candidate's id and parentId as row content.
 */
package com.evrovik.agile.selector

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class ParentNodeSelectorItemDefinition : SelectorItemDefinition<PhaseTreeNode>() {

    override fun bindView(itemView: View) {
        // Each findViewById result is checked with ?.let, so a layout missing the view skips that
        // step instead of throwing.
        itemView.findViewById<AvatarView>(R.id.avatar)?.let { gone(it) }

        val plan = candidate.toParentPlan()
        itemView.findViewById<TextView>(R.id.title)?.let { title ->

            title.text = SpannableStringBuilder().apply {
                append(
                    iconSpan(
                        title.context, iconMap[plan.icon]?.unicode ?: "", plan.color.toColor()
                    )
                )
                append(spaceTextSpan())
                append(candidate.title)
            }
        }
    }

    /**
     * Items are listed in fixed order: the id first, then the parentId.
     */
    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(candidate.id),
            ContentItem(candidate.parentId)
        )
    }
}
