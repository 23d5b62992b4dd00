/*
 * Defines one settings row: a title on the left, and a value text plus a right arrow on the right,
 * all vertically centered. viewCreator builds the bare row, and bind fills it and attaches the
 * click action. bind depends on the order in which viewCreator adds the children, so the two must
 * change together.
 */
package com.evrovik.settings

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class BindItemDefinition(private val title: String, private val content: String, private val click: () -> Unit) : ItemDefinition {
    override fun bind(itemView: View) {
        // The casts rely on viewCreator adding the title TextView at index 0 and the value
        // TextView at index 1; reordering the addView calls would swap or break them.
        val view = itemView as ConstraintLayout
        val key = view.getChildAt(0) as TextView
        val value = view.getChildAt(1) as TextView
        key.text = title
        value.text = content
        // The listener is replaced on every bind, so a reused row always runs the lambda of the
        // item it currently shows.
        itemView.setOnClickListener {
            click()
        }
    }

    /**
     * Only the two strings are listed here; the click lambda is not part of the content.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(title), ContentItem(content))

    override fun viewCreator(): (ViewGroup) -> View = {
        ConstraintLayout(it.context).apply {
            // Rows are full width with a fixed height of 68dp.
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    68.dp
            )
            TextView(context).apply {
                setTextColor(colorRes(R.color.text_base))
                // With COMPLEX_UNIT_PX, the dimension value is applied as raw pixels without
                // further scaling.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenRes(R.dimen.font_size_md))
                gravity = Gravity.CENTER
                layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).also {
                    it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // The title is pinned to the parent's start and to both its top and bottom,
                    // which centers it vertically.
                    it.marginStart = 15.dp
                }
            }.also {
                addView(it)
            }
            TextView(context).apply {
                setTextColor(colorRes(R.color.text_base))
                setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenRes(R.dimen.font_size_md))
                gravity = Gravity.CENTER
                layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).also {
                    it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // The value and the arrow are both anchored to the parent's end. The 40dp
                    // margin keeps the value clear of the arrow, which sits 15dp from the edge, so
                    // changing either margin can make them overlap.
                    it.marginEnd = 40.dp
                }
            }.also {
                addView(it)
            }
            // The arrow is child index 2, and bind never touches it.
            AppCompatImageView(context).apply {
                setImageDrawable(drawableRes(R.drawable.icon_arrow_right))
                layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).also {
                    it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    it.marginEnd = 15.dp
                }
            }.also {
                addView(it)
            }
        }
    }

    /**
     * Every instance returns the same key, so all rows of this kind share one key.
     */
    override fun key(): Any = BindItemDefinition::class
}
