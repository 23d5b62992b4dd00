/*
 * Draws one state row as a colored pill: the title from item_state_selector gets a rounded
 * background tinted with the state's color, and states that are not selectable are both
 * unclickable and faded.
 */
package com.evrovik.ship.detail.action

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.model.data.State
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.SelectorItemDefinition
import com.evrovik.ship.R
import com.elnonia.ui.recyclerview.ContentItem

class StateSelectorItemDefinition: SelectorItemDefinition<State>() {

    override fun canItemClickable(): Boolean {
        return candidate.selectable
    }

    override fun viewCreator(): (ViewGroup) -> View {
        // The parent is used only for layout params; passing false means the view is not attached
        // here.
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_state_selector, parent, false)
        }
    }

    override fun bindView(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.apply {
            background = drawableRes(R.drawable.bg_radius_solid_blue)
            setPadding(12.dp, 4.dp, 12.dp, 4.dp)
            setTextColor(
                if (candidate.selectable) {
                    colorRes(R.color.white)
                } else {
                    // Non-selectable states keep white text at 70% alpha, while their background
                    // below drops to 50%.
                    colorRes(R.color.white).withAlpha(0.7F)
                }
            )
            text = candidate.name
            // The cast needs bg_radius_solid_blue to resolve to a GradientDrawable; any other
            // drawable type throws ClassCastException here.
            val backgroundDrawable = background as GradientDrawable
            backgroundDrawable.setColor(
                if (candidate.selectable) {
                    candidate.color.toColor()
                } else {
                    candidate.color.toColor().withAlpha(0.5F)
                }
            )
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        // Type, id, name and color all go into the content items, whereas the company row lists
        // only its name.
        return arrayOf(
            ContentItem(candidate.type),
            ContentItem(candidate.id),
            ContentItem(candidate.name),
            ContentItem(candidate.color)
        )
    }
}
