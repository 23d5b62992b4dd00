/*
 * Builds and binds one row of the table options list. viewCreator calls rootViewGroup, which adds
 * a text view, an arrow image and a one-pixel bottom line in that order, and bind later finds them
 * by those indexes to set the click handler, arrow visibility, padding, background and text. A row
 * is either a white text row with optional rounded top and bottom corners, or a grey divider row
 * with no text. key is the same class object for every instance, subclasses included, so content
 * is what tells rows apart.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class TableOptionItemDefinition(
        private val charSequence: CharSequence = "",
        radius: Radius = Radius(0f, 0f),
        private val arrowRight: Boolean = false,
        private val isDivider: Boolean = false,
        private val itemClick: () -> Unit = {},
) : ItemDefinition {

    // Kept as plain floats so content and the corner array read them directly.
    private val topRadius = radius.topRadius
    private val bottomRadius = radius.bottomRadius

    override fun key(): Any {
        return TableOptionItemDefinition::class
    }

    override fun content(): Array<ContentItem<*>> {
        // Arrow visibility, the two corner radii, the text and isDivider are listed here.
        return arrayOf(
                ContentItem(arrowRight),
                ContentItem(topRadius),
                ContentItem(bottomRadius),
                ContentItem(charSequence),
                ContentItem(isDivider),
        )
    }

    override fun bind(itemView: View) {

        // Smart cast; any view not built by rootViewGroup throws ClassCastException here.
        itemView as ConstraintLayout

        itemView.run {

            setOnClickListener {
                itemClick.invoke()
            }

            // Indexes follow the addView order in rootViewGroup: 0 text, 1 arrow, 2 line;
            // reordering those calls breaks these casts.
            getChildAt(1).let {
                it as AppCompatImageView
            }.run {
                visibility = if (arrowRight) View.VISIBLE else View.GONE
            }

            getChildAt(0).let {
                it as TextView
            }.run {
                // Divider rows drop padding and text and take the grey fill; the arrow still
                // follows arrowRight and the bottom line is still drawn.
                if (isDivider) {
                    itemView.background = ColorDrawable(colorRes(R.color.base_7))
                    setPadding(dp(0), dp(0), dp(0), dp(0))
                    text = ""
                } else {
                    setPadding(dp(15), dp(12), dp(15), dp(12))
                    itemView.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // The array holds four x/y pairs in the order top-left, top-right,
                        // bottom-right, bottom-left, so the first four entries round the top
                        // corners and the last four the bottom ones; a top radius of 8 with a
                        // bottom of 0 rounds only the top two corners, in pixels.
                        cornerRadii = floatArrayOf(
                                topRadius,
                                topRadius,
                                topRadius,
                                topRadius,
                                bottomRadius,
                                bottomRadius,
                                bottomRadius,
                                bottomRadius
                        )
                        setColor(colorRes(R.color.white))
                    }
                    text = charSequence
                }

            }
        }
    }

    open fun rootViewGroup(viewGroup: ViewGroup): ConstraintLayout {
        return ConstraintLayout(viewGroup.context).apply {
            // Full width of the list, with height taken from the text view and its padding.
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            addView(
                    TextView(context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                        gravity = Gravity.CENTER
                    }
            )

            addView(
                    AppCompatImageView(context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            marginEnd = dp(15)
                        }
                        setImageDrawable(
                                drawableRes(R.drawable.icon_arrow_right)
                        )
                    }
            )

            addView(
                    View(context).apply {
                        // Width 0 with both start and end constrained stretches the line between
                        // the 15dp margins, and its height is 1 pixel. bind never hides it, so
                        // every row, divider rows too, shows it.
                        layoutParams = ConstraintLayout.LayoutParams(
                                0,
                                1
                        ).apply {
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            marginStart = dp(15)
                            marginEnd = dp(15)
                        }
                        setBackgroundColor(colorRes(R.color.base_7))
                    }
            )

        }
    }

    override fun viewCreator(): (ViewGroup) -> View {
        // Calls the open rootViewGroup, so a subclass override such as the colour row's extra
        // square is used for new views.
        return { viewGroup ->
            rootViewGroup(viewGroup)
        }
    }
}
