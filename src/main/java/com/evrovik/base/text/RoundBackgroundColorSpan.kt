/*
 * Draws the covered text on a rounded rectangle that is wider than the text by xMarginOffset on
 * each side. getSize measures the text and stores that width in mSize, and draw uses it for both
 * the rectangle and the centering, so draw depends on getSize having run first.
 */
package com.evrovik.base.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

class RoundBackgroundColorSpan(
    private val backgroundColor: Int? = null,
    private val textColor: Int? = null,
    private val xMarginOffset: Int = dp(4),
    private val radius: Int = dp(90)
) : ReplacementSpan() {

    private val mPaint = Paint()

    private var mSize = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        mSize = (paint.measureText(text, start, end) + 2 * xMarginOffset).toInt()
        return mSize
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val mText = text?.toString().orEmpty()
        mPaint.color = backgroundColor ?: colorRes(R.color.white)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        // The rectangle spans from the ascent to the descent around the baseline y.
        val mRect = RectF(x, y + paint.ascent(), x + mSize, y + paint.descent())
        canvas.drawRoundRect(mRect, radius.toFloat(), radius.toFloat(), mPaint)
        paint.color = textColor ?: colorRes(R.color.text_base)
        // Sets the text color and a size 4 pixels smaller on the paint passed in, then centers by
        // the smaller width: mSize 56 and a text width of 36 put the text at x + 10.
        paint.textSize = paint.textSize - 4
        val textWidth = paint.measureText(mText.subSequence(start, end).toString())
        canvas.drawText(mText, start, end, x + (mSize - textWidth) / 2, y.toFloat(), paint)
    }

}
