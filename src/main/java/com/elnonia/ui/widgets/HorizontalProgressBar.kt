/*
 * Draws a rounded grey track across the padded area, then a coloured rounded fill from the left
 * edge whose width follows progress; setting the progress or the colour redraws the bar.
 */
package com.elnonia.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A flat bar with round ends, filled to [progress] (0 to 1, 0.25 fills a quarter).
 */
class HorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#6698FF") }
    private val rect = RectF()

    var progress: Float = 0f
        /**
         * Renamed on the JVM so that this setter does not clash with setProgress(Float) below.
         */
        @JvmName("setProgressValue")
        set(value) {
            // Out-of-range values are clamped: 1.5 becomes 1, and -0.2 becomes 0.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    fun setProgress(progress: Float) {
        this.progress = progress
    }

    fun setProgress(progress: Double) {
        this.progress = progress.toFloat()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // Half the inner height, so each end is a full semicircle.
        val radius = (bottom - top) / 2
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // At zero, only the track is drawn.
        if (progress > 0f) {
            // Reuses rect and moves only its right edge: with an inner width of 200px, 0.25 ends
            // the fill 50px past left.
            rect.right = left + (right - left) * progress
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
    }
}
