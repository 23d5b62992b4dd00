/*
 * Renders one State row in the state picker as a rounded pill tinted with the state's color, and
 * blocks clicks on states that are not selectable. bindView styles the title TextView from the
 * current candidate, and dataContentItems exposes that candidate as the row's content.
 */
package com.evrovik.agile.detail.action

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.drawable.GradientDrawable
import com.evrovik.agile.R
import com.evrovik.base.model.data.State
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class StateSelectorItemDefinition : SelectorItemDefinition<State>() {

    override fun viewCreator(): (ViewGroup) -> View =
        { LayoutInflater.from(it.context).inflate(R.layout.item_state_selector, it, false) }

    override fun bindView(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.apply {
            // The cast of background to GradientDrawable below needs this resource to inflate as a
            // GradientDrawable; any other drawable makes binding throw ClassCastException.
            background = drawableRes(R.drawable.bg_radius_solid_blue)
            setPadding(12.dp(), 4.dp(), 12.dp(), 4.dp())
            // Non-selectable states are dimmed: the text keeps 70% alpha and the fill keeps 50%.
            setTextColor(
                if (candidate.selectable) colorRes(R.color.white) else colorRes(R.color.white).withAlpha(0.7f)
            )
            text = candidate.name
            (background as GradientDrawable).apply {
                setColor(if (candidate.selectable) candidate.color.toColor() else candidate.color.toColor().withAlpha(0.5f))
            }
        }
    }

    override fun canItemClickable(): Boolean {
        return candidate.selectable
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(candidate))
    }
}
