/*
 * Draws a circular progress ring sized from the measured width. It draws a full background circle,
 * then a blue arc from the top whose sweep is current divided by max, as a share of 360 degrees.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes

class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Inset used for both the circle radius and the arc bounds, matching the 8f stroke width.
     */
    private val arcWidth = 8f
    private val circlePaint : Paint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 8f
            color = R.color.base_5.colorRes()
        }

    /**
     * Copies the stroke settings of circlePaint and changes only the color.
     */
    private val arcPaint : Paint =
        Paint(circlePaint).apply {
            color = R.color.blue_500.colorRes()
        }

    fun setCurrent(current: Int) {
        this.current = current
        invalidate()
    }

    /**
     * Unlike setCurrent, this does not call invalidate, so the new max shows on the next redraw.
     */
    fun setMax(max: Int) {
        this.max = max
    }

    private var width = 0f
    private var current = 0
    private var max = 100

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the width is kept, and it is used for both axes, so the ring fits a square view.
        this.width = measuredWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With a width of 200, the centre is (100,100), the radius is 92, and the arc rect spans
        // 8..192, so both share one circle.
        canvas.drawCircle(width / 2, width / 2, (width / 2 - arcWidth), circlePaint)
        rectF.set(arcWidth, arcWidth, width - arcWidth, width - arcWidth)

        // The arc starts at 270 degrees, the top. For example, current 25 with max 100 gives a
        // 90-degree sweep.
        val sweep = current.toFloat() / max * 360
        canvas.drawArc(rectF, 270.0f, sweep, false, arcPaint)
    }

    private val rectF = RectF()
}
