/*
 * Draws a pill-shaped label: a rectangle with fully rounded ends, filled with a settable color,
 * and a white stroked check mark on top when the label is checked. setValue parses the color
 * string into the fill paint and sets the checked flag. Both setValue and the isChecked setter
 * call invalidate, so either one triggers a redraw.
 */
package com.evrovik.base.text.rich

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor

class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Holds the string last passed to setValue. The "#cacaca" default is never applied to the
     * paint, which starts out with base_7.
     */
    var color = "#cacaca"
        private set

    var isChecked = false
        set(value) {
            field = value
            invalidate()
        }

    private val roundPaint = Paint().apply {
        isAntiAlias = true
        color = colorRes(R.color.base_7)
        style = Paint.Style.FILL
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = dp(2f)
        style = Paint.Style.STROKE
        color = colorRes(R.color.white)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Radii of dp(100f) are larger than half the height of a small label, so each end renders
        // as a semicircle.
        canvas?.drawRoundRect(
            RectF(
                0F,
                0F,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
            ),
            dp(100f),
            dp(100f),
            roundPaint
        )
        if (isChecked) {
            val path = Path()
            // The check mark has three points at quarter fractions of the view, and the integer
            // division in width / 4 and height / 4 truncates. For a 100x40 view the path goes from
            // (25+2dp, 20) to (50, 30-2dp) to (75-2dp, 10+2dp).
            path.moveTo((width / 4 + dp(2)).toFloat(), (height / 2).toFloat())
            path.lineTo((width / 2).toFloat(), height / 4 * 3.toFloat() - dp(2f))
            path.lineTo(width / 4 * 3.toFloat() - dp(2f), (height / 4 + dp(2)).toFloat())
            canvas?.drawPath(path, textPaint)
        }
    }

    fun setValue(
        color: String,
        isChecked: Boolean
    ) {
        this.color = color
        roundPaint.color = color.toColor()
        this.isChecked = isChecked

        invalidate()
    }

}
