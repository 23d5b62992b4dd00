/*
 * Icon view that draws a coloured bar beneath its normal content. Either setter stores a new
 * colour and calls invalidate so the bar is redrawn.
 */
package com.evrovik.base.text.rich

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor

class ColorPickTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : TheiaIconView(context, attrs, defStyleAttr) {
    private val colorPaint = Paint()
    /**
     * Starting bar colour, used until one of the setters is called.
     */
    private var color: Int = "#333".toColor()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (canvas != null) {
            colorPaint.color = color
            colorPaint.strokeWidth = dp(2f)
            // The bar is 2dp thick, inset 4dp from each side and drawn 3dp above the bottom edge.
            canvas.drawLine(dp(4f),canvas.height - dp(3f),canvas.width - dp(4f),canvas.height - dp(3f),colorPaint)
        }
        }

    fun setColor(color: String) {
        this.color = color.toColor()
        invalidate()
    }

    /**
     * Stores the value directly as a colour int, without resolving it as a resource.
     */
    fun setColor(colorRes: Int) {
        this.color = colorRes
        invalidate()
    }


}
