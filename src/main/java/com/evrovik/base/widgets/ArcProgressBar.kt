/*
 * Draws a fixed 270° arc as a track and a second arc over it whose sweep shows progress. onMeasure
 * sizes the view and computes the centre, radius and oval bounds that onDraw then uses for both
 * arcs. startAnim runs a 350 ms animator that updates currentProgress on each frame and calls
 * invalidate, so onDraw repaints the growing sweep. setProgress only forwards to startAnim, and
 * each call restarts the animation from zero.
 */
package com.evrovik.base.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import kotlin.math.min

class ArcProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 半径
     */
    private var radius = 0f

    /**
     * 圆心
     */
    private var centre = 0f

    /**
     * 默认宽
     */
    private val defaultWidth = 70.dp

    /**
     * 默认高
     */
    private val defaultHeight = 70.dp

    /**
     * 默认画笔的宽
     */
    private val mAnnulusWidth = 8.dp

    /**
     * 圆的位置
     */
    // Set in onMeasure from the centre and radius, so every measure updates it.
    private val ovalRectF: RectF = RectF()

    /**
     * 底部圆弧画笔
     */
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = mAnnulusWidth.toFloat()
        style = Paint.Style.STROKE
        color = colorRes(R.color.base_7)
    }

    /**
     * 绿色画笔
     */
    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = mAnnulusWidth.toFloat()
        style = Paint.Style.STROKE
        color = colorRes(R.color.green)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //获取宽开始
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        when (wMode) {
            // AT_MOST caps the size at the 70dp default, UNSPECIFIED uses the default, and EXACTLY
            // keeps the spec size.
            MeasureSpec.AT_MOST -> width = min(defaultWidth, width)
            MeasureSpec.UNSPECIFIED -> width = defaultWidth
        }
        //获取宽结束
        //获取高开始
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        when (hMode) {
            MeasureSpec.AT_MOST -> height = min(defaultHeight, height)
            MeasureSpec.UNSPECIFIED -> height = defaultHeight
        }
        //获取高结束
        centre = width.div(2).toFloat()
        radius = (centre - (mAnnulusWidth.div(2)))
        ovalRectF.set(
            centre - radius,
            centre - radius,
            centre + radius,
            centre + radius
        )
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // At -225° the arc starts at lower left and sweeps 270° clockwise to lower right,
            // leaving a 90° gap at the bottom.
            it.drawArc(ovalRectF, -225f, 270f, false, paint)
            // currentProgress is a sweep in degrees, so it fills the track when it reaches 270.
            it.drawArc(ovalRectF, -225f, currentProgress, false, progressPaint)
        }
    }

    private var animator: ValueAnimator? = null
    private var currentProgress = 0f

    fun startAnim(endValue: Float) {
        // The previous animator is cancelled so two animators don't both write currentProgress.
        animator?.let {
            it.cancel()
        }
        animator = ValueAnimator.ofFloat(0f, endValue)
        animator?.interpolator = AccelerateDecelerateInterpolator()
        // The animated values from ofFloat are not read; the sweep is animatedFraction × endValue
        // × 270. For example, endValue 0.5 at fraction 0.4 gives 54°, so endValue 1.0 ends at the
        // full track.
        animator?.addUpdateListener {
            //这里现在的进度值
            currentProgress = it.animatedFraction * endValue * 270
            //触发android的不断重绘
            invalidate()
        }
        animator?.setDuration(350)?.start()
    }

    fun setProgress(progress: Double) {
        startAnim(progress.toFloat())
    }
}
