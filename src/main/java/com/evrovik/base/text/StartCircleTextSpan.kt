/*
 * Draws a filled circle before the covered text, with padding between the circle and the text;
 * getSize adds the circle's diameter and the padding to the measured text width.
 */
package com.evrovik.base.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import kotlin.math.abs

class StartCircleTextSpan(
    private val circleColor: Int? = null,
    private val textColor: Int? = null,
    private val circleRadius: Int = dp(6),
    private val padding: Int = dp(5)
) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (paint.measureText(text, start, end) + circleRadius * 2 + padding).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The color and anti-aliasing are set on the paint passed in, which also draws the text.
        paint.color = circleColor ?: colorRes(R.color.text_desc)
        paint.isAntiAlias = true
        // The center sits one radius right of x, so the circle starts at x.
        canvas.drawCircle(x + circleRadius, (top + abs(top - bottom) / 2).toFloat(), circleRadius.toFloat(), paint)
        paint.color = textColor ?: colorRes(R.color.text_base)
        // With a radius of 12 and padding of 10 in pixels, the text starts at x + 34 on baseline
        // y, and a text 50 wide makes the span 84 wide.
        canvas.drawText(text ?: "", start, end, x + circleRadius * 2 + padding, y.toFloat(), paint)
    }
}
