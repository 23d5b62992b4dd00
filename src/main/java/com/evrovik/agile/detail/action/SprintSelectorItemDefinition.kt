/*
 * Describes how one sprint row in the selector is inflated, identified and drawn. The row layout
 * is inflated without attaching to its parent, the sprint id is its only data content item, and
 * binding sets the title and a rounded status badge.
 */
package com.evrovik.agile.detail.action

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class SprintSelectorItemDefinition :
    SelectorItemDefinition<PropertySprint>() {

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_selector_sprint, it, false)
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(candidate.id))
    }

    override fun bindView(itemView: View) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        titleView?.text = candidate.name

        // The badge background is built anew on each bind, colored from statusColor with 12 dp
        // corners. The safe calls skip any view the layout lacks.
        itemView.findViewById<TextView>(R.id.state)?.apply {
            this.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 12.dp.toFloat()
                setColor(candidate.statusColor.toColor())
            }
            text = candidate.statusName
        }
    }
}
