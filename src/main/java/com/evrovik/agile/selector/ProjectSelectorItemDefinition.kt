/*
 * Draws one candidate project row in the selector. It hides the open and avatar views and shows a
 * single-line title made of a template icon, a space and the project name. dataContentItems gives
 * the row's content as the project id alone.
 */
package com.evrovik.agile.selector

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evrovik.agile.R
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.getIconMap
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class ProjectSelectorItemDefinition : SelectorItemDefinition<Project>() {

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(candidate.id))
    }

    override fun bindView(itemView: View) {
        // Each TemplateType gets an icon name and a tint colour, and the pair is used to build the
        // icon span below.
        val icon = when (candidate.templateType) {
            TemplateType.SCRUM -> {
                Pair("sprint-square-fill", "#6698FF".toColor())
            }
            TemplateType.KANBAN -> {
                Pair("kanban-square-fill", "#22D7BB".toColor())
            }
            TemplateType.WATERFALL -> {
                Pair("gantt-square-fill", "#56ABFB".toColor())
            }
            TemplateType.HYBRID -> {
                Pair("hybrid-square-fill", "#FF9900".toColor())
            }
        }
        itemView.findViewById<AppCompatImageView>(R.id.open)?.gone()
        itemView.findViewById<AvatarView>(R.id.avatar)?.gone()
        itemView.findViewById<TextView>(R.id.title)?.also {
            it.setSingleLine()
            val span = SpannableStringBuilder()
            // An icon name missing from the icon map gives an empty icon text, so the title still
            // shows the space and the project name.
            val iconUnicode = getIconMap()[icon.first]?.unicode ?: ""
            span.append(
                iconSpan(
                    itemView.context,
                    iconUnicode,
                    icon.second
                )
            )
            span.append(spaceTextSpan())
            span.append(candidate.name)
            it.text = span
        }
    }
}
