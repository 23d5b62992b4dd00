/*
 * Builds a toolbar row for the font color: a label, a bold "A" painted in the active color, and a
 * right arrow. Tapping anywhere on the row calls click. bindInner fills the LinearLayout handed
 * over by StyleItemDefinition.
 */
package com.evrovik.base.text.rich.toolbars

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evrovik.base.R
import com.evrovik.base.text.rich.Active
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem

internal class FontColorItemDefinition(
    private val actives: Active?,
    private val click: () -> Unit
) : StyleItemDefinition(3) {

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(actives))
    }
    override fun bindInner(itemView: LinearLayout) {
        itemView.apply {
            // Children are removed first because a reused view would otherwise stack a second set
            // of label, letter and arrow.
            removeAllViews()
            setPadding(dp(25), 0, dp(25), 0)
            setOnClickListener { click() }
            addView(TextView(context).apply {
                // Both text views have zero width and weight 1, so they split equally the width
                // left after padding and the arrow.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    weight = 1f
                }
                gravity = Gravity.CENTER
                setText(stringRes(R.string.editor_font_color))
                setTextColor(colorRes(R.color.text_paragraph))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    weight = 1f
                }
                gravity = Gravity.CENTER
                text = "A"
                paint.isFakeBoldText = true
                // A null active and a null value both fall back to "#333". For example, a value of
                // "#ff0000" paints the letter red.
                setTextColor((actives?.value ?: "#333").toString().toColor())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_lg))
            })
            addView(ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // mutate() keeps the base_2 tint on this copy instead of in shared drawable state.
                val arrow = ContextCompat.getDrawable(context, R.drawable.icon_arrow_right)?.mutate()
                arrow?.setTint(colorRes(R.color.base_2))
                setImageDrawable(arrow)
            })
        }
    }

    override fun key(): Any {
        return "FontColorItemDefinition"
    }
}
