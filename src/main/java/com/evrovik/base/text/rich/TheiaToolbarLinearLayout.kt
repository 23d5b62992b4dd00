/*
 * Lays out toolbar items in one horizontal row, centred vertically, with a fixed gap between
 * visible items. onMeasure adds up the widths of the non-GONE children, plus padding and gaps, and
 * uses the tallest child for the height. onLayout walks the same children in the same order and
 * places each one at a running x. Both passes skip GONE children, so the number of gaps measured
 * matches the number laid out.
 */
package com.evrovik.base.text.rich

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.evrovik.base.tools.dp
import kotlin.math.max

class TheiaToolbarLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val childSpacing : Int

    init {
        setVerticalGravity(Gravity.CENTER_VERTICAL)
        orientation = HORIZONTAL
        val spacing = 6
        childSpacing = dp(spacing)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // LinearLayout's own pass runs first, and setMeasuredDimension at the end replaces the
        // size it set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = paddingLeft + paddingRight
        var height = paddingTop + paddingBottom
        var childMaxHeight = 0
        var visibleCount = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            visibleCount++
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width += child.measuredWidth
            childMaxHeight = max(childMaxHeight, child.measuredHeight)
        }
        // There are n-1 gaps for n visible children, and the max keeps zero children from giving a
        // negative count: for example, three children 40 px wide with an 18 px gap give 120 + 2*18
        // = 156, plus padding.
        width += childSpacing * max(visibleCount - 1, 0)
        height += childMaxHeight
        // Under an EXACTLY spec the parent's size wins; under AT_MOST the summed size is capped at
        // the spec size; under UNSPECIFIED the summed size is used as is.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var first = true
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            val width = child.measuredWidth
            val height = child.measuredHeight
            // The centre vertical gravity set in init: each child sits in the middle of the height
            // left between the paddings.
            val y = paddingTop + (b - t - paddingTop - paddingBottom - height) / 2
            if (!first) {
                x += childSpacing
            }
            first = false
            // Top and bottom margins fall inside the measured height, so the laid-out child is
            // shorter than its measured height by both margins, and side margins play no part in
            // x.
            val top = y + ((child.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
            val right = x + width
            val bottom = y + height - ((child.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
            child.layout(x, top, right, bottom)
            x += width
        }
    }
}
