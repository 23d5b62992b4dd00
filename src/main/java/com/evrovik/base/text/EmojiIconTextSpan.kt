package com.evrovik.base.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.caverock.androidsvg.SVG

/**
 * Draws the emoji SVG in place of the spanned text, as a square as tall as the font, on the
 * baseline of the surrounding text.
 */
class EmojiIconTextSpan(private val svg: SVG) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val metrics = paint.fontMetricsInt
        fm?.apply {
            ascent = metrics.ascent
            descent = metrics.descent
            top = metrics.top
            bottom = metrics.bottom
        }
        return metrics.descent - metrics.ascent
    }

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
        val metrics = paint.fontMetricsInt
        val size = (metrics.descent - metrics.ascent).toFloat()
        svg.renderToCanvas(canvas, RectF(x, (y + metrics.ascent).toFloat(), x + size, y + metrics.ascent + size))
    }
}
