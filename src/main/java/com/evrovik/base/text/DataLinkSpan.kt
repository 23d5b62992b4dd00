/*
 * Draws a pill with round ends in place of the characters it covers, holding an optional icon and
 * the span's own text. getSize copies the paint and derives the pill height from the text size,
 * the icon and the padding. It then adjusts the font metrics to fit and center the pill, and
 * stores the width and any extra line spacing. draw reads those stored values, so it relies on
 * getSize having run first; until then both read 0.
 */
package com.evrovik.base.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.getColorWithAlpha
import com.evrovik.base.tools.sp
import com.elnonia.common.kotlin.Var
import kotlin.math.max

class DataLinkSpan(
    private val text: String,
    private val textSize: Int = sp(13),
    private val textColor: Int = 0,
    private val paddingVertical: Int = dp(4),
    private val backgroundColor: Int = colorRes(R.color.blue_200),
    private val backgroundAlpha: Float = 0.1f,
    private val icon: Drawable? = null,
    private val iconEnd: Int = dp(4),
    private val lineSpacing: Int = dp(4)
) : ReplacementSpan() {


    private val _width = Var<Float>()
    private val width: Float
        get() = _width.value ?: 0f

    /**
     * Taken from the icon's bounds, so the icon counts only if its bounds are set; it is 0 without
     * an icon.
     */
    private val iconHeight = icon?.bounds?.bottom
        ?.minus(icon.bounds.top) ?: 0

    private val _actualLineSpacing = Var<Int>()
    private val actualLineSpacing: Int
        get() = _actualLineSpacing.value ?: 0


    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val p = Paint(paint)
        val textPaint = p
        textPaint.textSize = textSize.toFloat()

        val textHeight = textPaint.descent() - textPaint.ascent()
        val previousTextHeight = paint.descent() - paint.ascent()

        // Example: a text ascent of -12 and descent of 3 give a text height of 15; with padding 4
        // and no taller icon, the pill is 23 high.
        val insideHeight = max(iconHeight.toFloat(), textHeight) + (2 * paddingVertical)

        val insideHeightInt = insideHeight.toInt()

        val scaleRatio = insideHeightInt / textHeight

        if (fm != null) {
            // In that example the ascent is scaled by 23/15, so -12 becomes -18, and descent
            // becomes -18 + 23 = 5.
            fm.ascent = (textPaint.ascent() * scaleRatio).toInt()
            fm.descent = fm.ascent + insideHeightInt
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }

        // a span taller than the surrounding text gets extra line spacing below it
        if (insideHeightInt > previousTextHeight) {
            // Stored for draw, which offsets the icon and text by half of it. Surrounding metrics
            // of -14 and 4 give a height of 18, which is under 23, so descent grows by 4 to 9.
            _actualLineSpacing.value = lineSpacing
            if (fm != null) {
                fm.descent += actualLineSpacing
                fm.bottom = fm.descent
            }
        }

        // center the span vertically on the surrounding text
        val previousHalfHeight = (paint.descent() + paint.ascent()) / 2
        val actualHalfHeight = if (fm != null) (fm.descent + fm.ascent) / 2 else 0
        // With those numbers the surrounding middle is (4 - 14) / 2 = -5 and the span middle is (9
        // - 18) / 2 = -4 in integer division, so both metrics move by -1.
        val shift = previousHalfHeight - actualHalfHeight
        if (fm != null) {
            fm.ascent = (fm.ascent + shift).toInt()
            fm.descent = (fm.descent + shift).toInt()
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }

        // Half the height on each side is the radius of each round end; a text 40 wide with no
        // icon gives 11 + 40 + 11 = 62.
        _width.value = (insideHeightInt / 2) +
                (icon?.let { it.bounds.right - it.bounds.left + iconEnd } ?: 0) +
                textPaint.measureText(this.text) +
                (insideHeightInt / 2)

        return width.toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val p = Paint(paint)
        p.isAntiAlias = true

        p.color = getColorWithAlpha(backgroundAlpha, backgroundColor)
        p.textSize = textSize.toFloat()
        p.style = Paint.Style.FILL

        val textHeight = p.descent() - p.ascent()
        val insideHeight = max(iconHeight.toFloat(), textHeight) + (2 * paddingVertical)
        val insideHeightInt = insideHeight.toInt()
        val halfInsideHeightInt = insideHeightInt / 2

        val xEnd = x + width
        val actualAvailableHeight = bottom - top
        // Centers the pill in the line box, or pins it to top when the box is shorter than the
        // pill.
        val yStart = when {
            insideHeightInt > actualAvailableHeight -> top.toFloat()
            else -> top + (actualAvailableHeight - insideHeightInt).toFloat() / 2
        }
        val yEnd = yStart + insideHeightInt

        val path = Path()

        val leftHalfOval = RectF(x, yStart, x + insideHeightInt, yEnd)
        val rightHalfOval = RectF(xEnd - insideHeightInt, yStart, xEnd, yEnd)

        // Starts at the top of the left end, sweeps through the left side to the bottom, runs
        // along the bottom, then sweeps up through the right side; close adds the top edge.
        path.moveTo(x + halfInsideHeightInt, yStart)
        path.arcTo(leftHalfOval, -90f, -180f)
        path.lineTo(xEnd - halfInsideHeightInt, yEnd)
        path.arcTo(rightHalfOval, 90f, -180f)
        path.close()

        canvas.drawPath(path, p)

        canvas.save()

        canvas.translate(x + halfInsideHeightInt, top + actualLineSpacing.toFloat() / 2 + paddingVertical)
        icon?.draw(canvas)

        canvas.restore()

        // A textColor of 0 falls back to backgroundColor without the alpha used for the fill.
        p.color = if (textColor == 0) backgroundColor else textColor

        canvas.drawText(
            this.text,
            x + halfInsideHeightInt +
                    (icon?.let { it.bounds.right - it.bounds.left + iconEnd } ?: 0),
            top + actualLineSpacing.toFloat() / 2 + ((insideHeightInt.toFloat() - textHeight) / 2) - p.ascent(),
            p
        )
    }
}
