/*
 * Describes a recycler list item that shows an empty color swatch in a 40 dp cell and runs the
 * given callback when tapped. viewCreator builds only a bare FrameLayout, and bind fills it with a
 * fresh EmptyColorView on every call, so a recycled cell is rebuilt from scratch.
 */
package com.evrovik.base.text.rich.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evrovik.base.text.rich.EmptyColorView
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class EmptyColorItemDefinition(private val itemClick: () -> Unit) : ItemDefinition {
    /**
     * The class itself is the key, so every instance shares one view type.
     */
    override fun key() = EmptyColorItemDefinition::class

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            FrameLayout(it.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(dp(40), dp(40))
            }
        }
    }

    /**
     * There are no content items; all drawing is done in bind.
     */
    override fun content() = emptyArray<ContentItem<*>>()

    override fun bind(itemView: View) {
        // The cast holds because the view comes from viewCreator above.
        val layout = itemView as FrameLayout
        // Clears the swatch from an earlier bind so recycled cells do not stack views.
        layout.removeAllViews()
        val colorView = EmptyColorView(layout.context).apply {
            // The swatch fills the 40dp cell.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        layout.addView(colorView)

        itemView.setOnClickListener { itemClick() }
    }
}
