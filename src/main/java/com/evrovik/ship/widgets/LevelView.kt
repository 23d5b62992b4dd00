/*
 * Draws a level indicator with five levels as three dots in a row, using fill, outline and two
 * colours. The level is kept in _level and set through levelValue, either from code or from the
 * lv_level XML attribute. Each accepted change calls invalidate, so onDraw repaints from the
 * current level. Colours and radius start from resources and can be replaced by styled attributes
 * in init. onMeasure uses a default size when the parent leaves the size open.
 */
package com.evrovik.ship.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.evrovik.base.tools.dp
import com.evrovik.ship.R
import com.elnonia.common.kotlin.Var

class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Only the value numbers are used; onDraw matches the current level against them.
     */
    enum class Level(val value: Int) {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5)
    }

    private val _level = Var<Int?>(null)

    private val paint = Paint()
    private var radius = dp(6)
    private var unFocusColor = ContextCompat.getColor(context, R.color.text_desc)
    private var focusColor = ContextCompat.getColor(context, R.color.red)

    private val defaultWidth = dp(60)
    private val defaultHeight = dp(46)

    /**
     * A level that was never set reads as 1.
     */
    private val level get() = this._level.value ?: 1

    var levelValue: Int
        get() = this.level
        set(value) {
            // Values outside 1 to 5, such as 0 or 6, are dropped without notice: the level stays
            // as it was and no redraw is requested.
            if (value <= 5 && value >= 1) {
                this._level.value = value
                invalidate()
            }
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LevelViewStyleable)
        try {
            // This goes through the levelValue setter, so an out-of-range XML value leaves the
            // level at 1.
            levelValue = array.getInt(R.styleable.LevelViewStyleable_lv_level, Level.ONE.value)
            unFocusColor = array.getColor(R.styleable.LevelViewStyleable_lv_unfocus_color, unFocusColor)
            focusColor = array.getColor(R.styleable.LevelViewStyleable_lv_focus_color, focusColor)
            // lv_radius is read as a plain integer and used directly as the pixel radius, while
            // the fallback keeps the dp(6) value.
            radius = array.getInteger(R.styleable.LevelViewStyleable_lv_radius, radius)

        } finally {
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size that super stores here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var mWidth = defaultWidth
        var mHeight = defaultHeight
        var w = MeasureSpec.getSize(widthMeasureSpec)
        var mode = MeasureSpec.getMode(widthMeasureSpec)
        when (mode) {
            // AT_MOST caps the default at the offered size: with a default width of 150 and a
            // limit of 100, the width becomes 100.
            MeasureSpec.AT_MOST -> mWidth = Math.min(mWidth, w)
            // EXACTLY takes the parent's size even when it is smaller than the dots need.
            MeasureSpec.EXACTLY -> mWidth = w
            else -> mWidth = defaultWidth
        }
        var h = MeasureSpec.getSize(heightMeasureSpec)
        mode = MeasureSpec.getMode(heightMeasureSpec)
        when (mode) {
            MeasureSpec.AT_MOST -> mHeight = Math.min(mHeight, h)
            MeasureSpec.EXACTLY -> mHeight = h
            else -> mHeight = defaultHeight
        }
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Dot centres sit at one sixth, one half and five sixths of the width, with integer
        // division: a width of 100 gives x = 16, 50 and 84.
        val positionY: Float = (height / 2).toFloat()
        val positionX1: Float = (width / 6).toFloat()
        val positionX2: Float = (width / 2).toFloat()
        val positionX3: Float = (width - width / 6).toFloat()

        canvas ?: return
        // The paint is reused across draws, so each branch sets its own colour and style. The
        // strokeWidth that TWO sets stays at 3 afterwards, but it only affects STROKE.
        paint.isAntiAlias = true

        // The level always stays within 1 to 5, so exactly one branch runs.
        when (level) {
            Level.ONE.value -> {
                paint.color = unFocusColor
                paint.style = Paint.Style.FILL
                drawCircle(canvas, positionX1, positionY, paint)
                drawCircle(canvas, positionX2, positionY, paint)
                drawCircle(canvas, positionX3, positionY, paint)

            }
            // TWO outlines all three dots in the focus colour instead of filling them.
            Level.TWO.value -> {
                paint.color = focusColor
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 3f
                drawCircle(canvas, positionX1, positionY, paint)
                drawCircle(canvas, positionX2, positionY, paint)
                drawCircle(canvas, positionX3, positionY, paint)
            }
            // THREE fills the first dot in the focus colour and the rest in the unfocused colour.
            // FOUR fills two dots this way and FIVE fills all three.
            Level.THREE.value -> {
                paint.color = focusColor
                paint.style = Paint.Style.FILL
                drawCircle(canvas, positionX1, positionY, paint)
                paint.color = unFocusColor
                drawCircle(canvas, positionX2, positionY, paint)
                drawCircle(canvas, positionX3, positionY, paint)
            }
            Level.FOUR.value -> {

                paint.color = focusColor
                paint.style = Paint.Style.FILL
                drawCircle(canvas, positionX1, positionY, paint)
                drawCircle(canvas, positionX2, positionY, paint)
                paint.color = unFocusColor
                drawCircle(canvas, positionX3, positionY, paint)
            }
            Level.FIVE.value -> {
                paint.color = focusColor
                paint.style = Paint.Style.FILL
                drawCircle(canvas, positionX1, positionY, paint)
                drawCircle(canvas, positionX2, positionY, paint)
                drawCircle(canvas, positionX3, positionY, paint)

            }
        }
    }

    /**
     * Every dot uses the same radius field.
     */
    private fun drawCircle(canvas: Canvas, positionX: Float, positionY: Float, paint: Paint) {
        canvas.drawCircle(positionX, positionY, radius.toFloat(), paint)
    }
}
