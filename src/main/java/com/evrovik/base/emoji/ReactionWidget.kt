/*
 * Builds a rounded reaction chip that shows an SVG icon followed by a count. The icon comes from
 * the XML attribute when the view is inflated, or later from setSvgPath. The count's visibility,
 * the background and the text colour all follow setCount. hasClicked records whether the last
 * positive count included the current user.
 */
package com.evrovik.base.emoji

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.elnonia.common.Elnonia

class ReactionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * True only after setCount with a positive count and includeMe set; a zero or negative count
     * resets it to false.
     */
    var hasClicked: Boolean = false
        private set

    private val svgImageView = SVGImageView(context)
    private val countView = TextView(context)

    init {
        setPadding(8.dp, 4.dp, 8.dp, 4.dp)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ReactionWidgetStyleable)

        val svgPath = typedArray.getString(R.styleable.ReactionWidgetStyleable_reaction_assets_path)

        svgImageView.id = R.id.reaction_svg_image_view
        // The icon and count constrain to each other and to both parent edges in a packed chain,
        // so the pair is centred horizontally as a group. Top and bottom constraints centre each
        // item vertically.
        val iconLayoutParams = LayoutParams(18.dp, 18.dp).apply {
            marginEnd = 2.dp
            horizontalChainStyle = LayoutParams.CHAIN_PACKED
            leftToLeft = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            // This refers to the count view's id before that view is added; ConstraintLayout
            // resolves the id at layout time.
            rightToLeft = R.id.reaction_count_view
        }
        svgImageView.layoutParams = iconLayoutParams
        addView(svgImageView)

        countView.id = R.id.reaction_count_view
        val countLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 2.dp
            horizontalChainStyle = LayoutParams.CHAIN_PACKED
            leftToRight = R.id.reaction_svg_image_view
            rightToRight = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }
        countView.layoutParams = countLayoutParams
        countView.setTextSize(COMPLEX_UNIT_DIP, 14f)
        countView.gravity = Gravity.CENTER
        addView(countView)


        // The chip starts empty, with the count hidden and only an outline, until setCount
        // receives a positive value.
        setEmpty()

        // If the attribute is absent, svgPath is null and no icon is shown until setSvgPath is
        // called.
        setSvgPath(svgPath)

        typedArray.recycle()
    }

    /**
     * Hides the count and replaces the background with an unfilled rectangle that has a 1dp
     * divider-coloured stroke. With a 24dp radius on an 18dp icon plus 4dp vertical padding, the
     * ends are fully rounded.
     */
    private fun setEmpty() {
        gone(countView)
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 24.dp.toFloat()
            setStroke(1.dp, R.color.divider_line.colorRes())
        }
    }

    /**
     * The path is opened from the application's assets, so it must be an asset-relative path such
     * as "reaction/heart.svg"; null leaves the current icon unchanged.
     */
    fun setSvgPath(svgPath: String?) {
        svgPath?.also {
            val stream = Elnonia.applicationContext.assets.open(it)
            svgImageView.setSVG(SVG.getFromInputStream(stream))
            stream.close()
        }
    }

    /**
     * For example, setCount(3, true) shows "3" on a filled background with hasClicked true, while
     * setCount(0, true) returns to the empty outline.
     */
    fun setCount(count: Int, includeMe: Boolean) {
        if (count <= 0) {
            hasClicked = false
            setEmpty()
            return
        }
        visible(countView)
        countView.text = "$count"
        if (includeMe) {
            hasClicked = true
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 24.dp.toFloat()
                setColor("#266699FF".toColor())
            }
            countView.setTextColor("#6698FF".toColor())
        } else {
            hasClicked = false
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 24.dp.toFloat()
                setColor(R.color.base_7.colorRes())
            }

            countView.setTextColor("#888888".toColor())

        }
    }

}
