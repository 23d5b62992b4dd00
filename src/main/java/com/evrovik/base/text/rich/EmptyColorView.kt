/*
 * Draws a rounded outline over the full view bounds, crossed by a diagonal stroke. Both strokes
 * are 2dp wide and anti-aliased. The view keeps no state and only paints in onDraw.
 */
package com.evrovik.base.text.rich

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

class EmptyColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val roundPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = dp(2f)
        color = R.color.base_7.colorRes()
        style = Paint.Style.STROKE
    }

    private val linePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = dp(2f)
        color = R.color.red.colorRes()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            // The corner radius is 8dp. The stroke is centred on the bounds, so its outer half
            // falls outside the view.
            it.drawRoundRect(RectF(0f, 0f, it.width.toFloat(),it.height.toFloat()), dp(8f), dp(8f), roundPaint)
            // The diagonal runs from bottom-left to top-right, inset 3dp at each end.
            it.drawLine(dp(3f), it.height - dp(3f), it.width - dp(3f), dp(3f), linePaint)
        }
    }
}
