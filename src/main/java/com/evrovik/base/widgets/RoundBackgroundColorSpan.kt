/*
 * Draws its text range in textColor on a rounded rectangle of backgroundColor, padded by
 * xMarginOffset on each side.
 */
package com.evrovik.base.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.evrovik.base.tools.dp

class RoundBackgroundColorSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val xMarginOffset: Int = 4.dp,
    private val radius: Int = 90.dp
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ) = (paint.measureText(text, start, end) + xMarginOffset * 2).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The paint passed in is mutated, and it keeps the text color and anti-aliasing after
        // drawing.
        paint.color = backgroundColor
        paint.isAntiAlias = true

        // The rectangle spans the full line height and matches the width from getSize, so text
        // drawn at x + xMarginOffset sits between equal margins.
        val rectF = RectF(x, top.toFloat(), (paint.measureText(text, start, end) + xMarginOffset * 2).toInt() + x, bottom.toFloat())
        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)

        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x + xMarginOffset, y.toFloat(), paint)
    }
}
