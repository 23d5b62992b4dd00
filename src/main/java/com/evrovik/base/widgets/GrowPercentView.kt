/*
 * Renders a single percentage label centred in the view and animates it between successive
 * targets. onSizeChanged must run before onDraw, because it builds the square targetRect around
 * the origin and computes the text baseline. onDraw moves the canvas origin to the view centre and
 * draws progress scaled by 100. setPercent drives progress with a ValueAnimator whose updates
 * write the field and request a redraw.
 */
package com.evrovik.base.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.roundToSingleDecimal
import com.evrovik.base.tools.sp
import com.evrovik.base.tools.toIntOrSelf
import kotlin.math.min

class GrowPercentView : View {
    private var centerX: Int = 0
    private var centerY: Int = 0
    private lateinit var paint: Paint
    private lateinit var targetRect: Rect
    private var baseLine: Int = 0
    private var progress: Float = 0f
    /**
     * Holds the target of the latest setPercent call, not the value currently shown, so a new
     * animation starts from the previous target.
     */
    private var lastProgress: Float = 0f
    private lateinit var valueAnimator: ValueAnimator

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint.color = R.color.text_base.colorRes()
        paint.isAntiAlias = true
        paint.textSize = 14.sp().toFloat()
        paint.textAlign = Paint.Align.CENTER
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The smaller side keeps the rect square and inside the view; a 200x100 view gives a rect
        // from -50 to 50 on both axes.
        val realSize = min(w, h)
        centerX = w / 2
        centerY = h / 2
        targetRect = Rect(
            -(realSize) / 2,
            -(realSize) / 2,
            realSize / 2,
            realSize / 2
        )
        // With a rect from -50 to 50 and font metrics top -15 and bottom 4, the baseline is (0 - 4
        // + 15) / 2 = 5, so the glyphs span -10 to 9.
        val fontMetricsInt = paint.fontMetricsInt
        // Baseline that vertically centers the text inside targetRect
        this.baseLine =
            (targetRect.bottom + targetRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // After this translation, targetRect.centerX() is 0, so the text is drawn at the view's
        // horizontal centre.
        canvas?.translate(centerX.toFloat(), centerY.toFloat())
        // progress is multiplied by 100 and suffixed with %, so setPercent expects a fraction such
        // as 0.5 for half.
        val value =
            progress.times(100).toDouble().roundToSingleDecimal().toIntOrSelf().toString() + "%"
        canvas?.drawText(
            value,
            targetRect.centerX().toFloat(),
            this.baseLine.toFloat(),
            paint
        )
    }

    fun setPercent(percent: Float, duration: Long = 600) {
        // Compared with the last target, not the animated value, so repeating the current target
        // does nothing.
        if (percent == lastProgress) return
        // Cancelling stops the old animator's listener from writing progress while the new one
        // runs.
        if (::valueAnimator.isInitialized) valueAnimator.cancel()
        valueAnimator = ValueAnimator.ofFloat(lastProgress, percent).setDuration(duration)
        // Set before the animation runs, so a call made mid-animation starts from this target.
        lastProgress = percent
        valueAnimator.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
        valueAnimator.start()
    }
}
