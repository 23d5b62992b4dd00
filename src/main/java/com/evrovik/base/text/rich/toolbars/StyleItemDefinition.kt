/*
 * Builds the cells of a flexbox grid of style buttons. viewCreator makes each cell as a padded
 * FrameLayout holding one LinearLayout with a colored background, sized from one sixth of the
 * usable screen width. bind then finds that inner LinearLayout and passes it to the subclass's
 * bindInner, which fills it.
 */
package com.evrovik.base.text.rich.toolbars

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.get

import com.google.android.flexbox.FlexboxLayoutManager
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class StyleItemDefinition(private val size: Int) : ItemDefinition {

    /**
     * Worked example: at 1080px wide and 3x density, 22dp is 66px, so width is 1014, height is
     * 169, and a size of 2 gives 338px.
     */
    override fun viewCreator(): (ViewGroup) -> View = {
        // Six cells per row across the screen width minus 22dp of margins
        val width = it.context.resources.displayMetrics.widthPixels - 22.dp
        val height = width / 6
        val itemWidth = height * size
        val frameLayout = FrameLayout(it.context).apply {
            // The layout params are the flexbox layout manager's own type, so it can place and
            // wrap the cells.
            layoutParams = FlexboxLayoutManager.LayoutParams(itemWidth, height)
            setPadding(5.dp, 5.dp, 5.dp, 5.dp)
            removeAllViews()
            addView(LinearLayout(this.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(4.dp, 4.dp, 4.dp, 4.dp)
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(colorRes(R.color.base_7))
                }.also { cornerRadius(8.dp) }
            })
        }
        frameLayout
    }

    /**
     * This expects child 0 to be the LinearLayout added in viewCreator; any other view throws
     * ClassCastException.
     */
    override fun bind(itemView: View) {
        (itemView as ViewGroup)[0].also { bindInner(it as LinearLayout) }
    }

    abstract fun bindInner(itemView: LinearLayout)

    /**
     * No content items are declared, so all binding happens in bindInner.
     */
    override fun content(): Array<ContentItem<*>> {
        return emptyArray()
    }
}
