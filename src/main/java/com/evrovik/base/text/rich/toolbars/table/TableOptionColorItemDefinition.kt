/*
 * Adds a colour square to the arrow-bearing option row. rootViewGroup appends the square view
 * after the base children, and bind first styles the base row and then paints that last child with
 * the colour. content puts the colour beside the base values, so rows with the same text but a
 * different colour differ.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem

class TableOptionColorItemDefinition(
        charSequence: CharSequence,
        radius: Radius,
        private val color: String,
        itemClick: () -> Unit
) : TableOptionItemDefinition(charSequence, radius, arrowRight = true, itemClick = itemClick) {

    override fun bind(itemView: View) {
        // Must run first: it sets the click, arrow and text on children 0 and 1, and the square
        // added at the end does not shift those indexes.
        super.bind(itemView)

        // The colour swatch is the last child added in rootViewGroup
        val child = (itemView as ConstraintLayout).run {
            getChildAt(childCount - 1)
        }

        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dp(4).toFloat()
            setColor(this@TableOptionColorItemDefinition.color.toColor())
        }.also {
            child.background = it
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
                ContentItem(super.content().toList()),
                ContentItem(color)
        )
    }

    override fun rootViewGroup(viewGroup: ViewGroup): ConstraintLayout {
        return super.rootViewGroup(viewGroup).apply {

            val view = View(context).apply {
                layoutParams = ConstraintLayout.LayoutParams(dp(22), dp(22)).apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // Sits 40dp from the end so it stays left of the arrow, which is 15dp from the
                    // end.
                    marginEnd = dp(40)
                }
            }

            addView(view)
        }
    }
}
