/*
 * Draws a horizontal row of step nodes across the view, each with a circle, a title inside a
 * rounded outline above it, an optional time text below it, and a line to the next node.
 * initProgress copies the node list and invalidates. onMeasure records the width and height from
 * the measure specs. onDraw splits the width into equal slots and colors each node by its position
 * relative to the node whose isCurrent is 1. The paints are shared fields whose color and style
 * are rewritten for each node, so every branch sets the paints it draws with before drawing.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.sp
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.tools.toColor

class NodeProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Taken straight from the measure specs in onMeasure, not from the final measured size; onDraw
     * derives the slot width and vertical center from these.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Private copy filled only by initProgress; while it is empty, onDraw draws nothing.
     */
    private val dataList = ArrayList<ProgressNode>()
    /**
     * Gap between the circle center and both the title outline above and the time text below.
     */
    private val verticalMargin = dp(10)
    private val circleRadius = dp(3)
    private val circleStrokeWidth = dp(2)
    /**
     * Set on circlePaint for nodes before the current one, which are drawn filled.
     */
    private val circleStrokeBigWidth = dp(4)
    private val lineStrokeWidth = dp(1)


    /**
     * Gray outline for nodes after the current one, or for every node when none is current; its
     * color also tints their title, outline and time text.
     */
    private val bgCirclePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = circleStrokeWidth.toFloat()
        style = Paint.Style.STROKE
        color = colorRes(R.color.text_muted_2)
    }

    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = lineStrokeWidth.toFloat()
        color = colorRes(R.color.base_7)
    }

    /**
     * Color, style and stroke width are overwritten for each node in onDraw, so they hold no fixed
     * value between nodes.
     */
    private val circlePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = circleStrokeWidth.toFloat()
        style = Paint.Style.FILL
    }

    /**
     * Reused for each node to receive text bounds; its width sizes the title outline.
     */
    private val titleTextRect = Rect()
    private val titleTextPaint: TextPaint = TextPaint().apply {
        strokeWidth = 8f
        isAntiAlias = true
        textSize = sp(12).toFloat()
        textAlign = Paint.Align.CENTER
    }

    /**
     * Stroke-only paint for the outline around each title, recolored for each node.
     */
    private val roundRadiusPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    private val dateTextRect = Rect()
    private val dateTextPaint: TextPaint = TextPaint().apply {
        strokeWidth = 8f
        isAntiAlias = true
        textSize = sp(12).toFloat()
        textAlign = Paint.Align.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // Returning here also keeps the division below from dividing by zero.
        if (dataList.isEmpty()) return
        // Integer slot width: 300 px over 3 nodes gives 100, while 320 px over 3 gives 106 and
        // leaves 2 px unused on the right.
        val partWidth = mWidth / dataList.size

        // Stays -1 when no node has isCurrent 1, so every node falls into the gray branch; if
        // several nodes have it, the last one wins.
        var currentNodeIndex = -1
        dataList.forEachIndexed { index, node ->
            if (node.isCurrent == 1) {
                currentNodeIndex = index
            }
        }

        dataList.forEachIndexed { index, node ->
            val left = (index * partWidth + partWidth / 2).toFloat()
            val centerY = (mHeight / 2).toFloat()
            // Nodes before the current one get a filled circle in their own color.
            if (index < currentNodeIndex) {
                circlePaint.color = node.color.toColor()
                titleTextPaint.color = circlePaint.color
                dateTextPaint.color = circlePaint.color
                roundRadiusPaint.color = circlePaint.color
                // 实心填充
                circlePaint.style = Paint.Style.FILL
                circlePaint.strokeWidth = circleStrokeBigWidth.toFloat()
                // 画圆圈
                canvas.drawCircle(left, centerY, circleRadius.toFloat(), circlePaint)
            } else if (index == currentNodeIndex) {
                // The current node gets a hollow ring in its own color; stroke width and style are
                // reset because earlier nodes leave the shared paint filled and wider.
                circlePaint.color = node.color.toColor()
                titleTextPaint.color = circlePaint.color
                dateTextPaint.color = circlePaint.color
                roundRadiusPaint.color = circlePaint.color
                // 空心边框
                circlePaint.strokeWidth = circleStrokeWidth.toFloat()
                circlePaint.style = Paint.Style.STROKE
                // 画圆圈
                canvas.drawCircle(left, centerY, circleRadius.toFloat(), circlePaint)
            } else {
                // 画圆圈
                titleTextPaint.color = bgCirclePaint.color
                dateTextPaint.color = bgCirclePaint.color
                roundRadiusPaint.color = bgCirclePaint.color
                // Later nodes use bgCirclePaint directly, so circlePaint keeps whatever the
                // previous node set.
                canvas.drawCircle(left, centerY, circleRadius.toFloat(), bgCirclePaint)
            }

            // No line follows the last node. Each line runs from just outside this circle's stroke
            // (center + radius + half the stroke width) to the next center minus the radius; with
            // partWidth 100 and radius r, node 0's line ends at 150 - r.
            if (index != dataList.size - 1) {
                // 画线
                canvas.drawLine(
                    left + circleRadius + circleStrokeWidth / 2,
                    centerY,
                    (partWidth / 2 + (index + 1) * partWidth - circleRadius).toFloat(),
                    centerY,
                    linePaint
                )
            }

            // 画文字
            titleTextPaint.measureText(node.title)
            val title = node.title

            // The bounds give the title's pixel width, which sizes the outline drawn below.
            titleTextPaint.getTextBounds(title, 0, title.length, titleTextRect)
            val fontMetricsTitle = titleTextPaint.fontMetrics

            // 文字居中于圆圈，基线在圆圈上方 verticalMargin + 6dp 处
            val titleStartX = left
            // The baseline sits verticalMargin plus 6 dp above the center, and textAlign CENTER
            // centers the text on left.
            val titleStartY = centerY - verticalMargin - dp(6)
            // Right edge of the text, since the text is centered on left.
            val titleEndX = left + titleTextRect.width() / 2
            val titleEndY = centerY - verticalMargin - dp(6)
            // The outline drawn next spans the text width plus 8 dp on each side. Its top is the
            // baseline minus the full font height (bottom minus top) minus 2 dp, and its bottom is
            // the baseline plus the font bottom plus 3 dp.
            canvas.drawText(title, titleStartX, titleStartY, titleTextPaint)

            // 文字圆角边框
            canvas.drawRoundRect(
                RectF(
                    titleStartX - titleTextRect.width() / 2 - dp(8),
                    titleEndY - (fontMetricsTitle.bottom - fontMetricsTitle.top) - dp(2),
                    titleEndX + dp(8),
                    titleEndY + fontMetricsTitle.bottom + dp(3),
                ),
                dp(4).toFloat(),
                dp(4).toFloat(),
                roundRadiusPaint
            )

            // The time text is drawn only when operated_at is set, using the string that
            // timeSeconds returns.
            node.operated_at?.let {
                val date = it.timeSeconds()
                dateTextPaint.measureText(date)
                dateTextPaint.getTextBounds(date, 0, date.length, dateTextRect)
                val fontMetrics = dateTextPaint.fontMetrics
                // fontMetrics.top is negative, so subtracting it places the text's top about
                // verticalMargin below the center.
                canvas.drawText(date, left, centerY + verticalMargin - fontMetrics.top, dateTextPaint)
            }
        }
    }

    /**
     * Copies the items, so later changes to the caller's list have no effect until the next call;
     * invalidate schedules a redraw.
     */
    fun initProgress(data: ArrayList<ProgressNode>) {
        dataList.clear()
        dataList.addAll(data)
        invalidate()
    }
}
