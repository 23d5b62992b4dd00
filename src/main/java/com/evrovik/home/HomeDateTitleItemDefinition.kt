/*
 * Builds a horizontal title row with a fixed "work calendar" caption and a tappable date label
 * that ends with a downward angle icon. Tapping the label calls dateClick. bind creates both
 * TextViews again on every call, while viewCreator only makes the empty wrap-content row.
 */
package com.evrovik.home

import android.text.SpannableStringBuilder
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.setPadding
import com.evrovik.R
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class HomeDateTitleItemDefinition(
    private val date: String,
    private val dateClick: () -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        val layout = itemView as LinearLayout

        // Both labels are rebuilt on each bind, so the old ones are cleared first to keep exactly
        // two children.
        layout.removeAllViews()
        TextView(layout.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The caption has 18dp of padding above and 5dp below, while the date label uses 10dp
            // on all sides.
            setPadding(dp(15), dp(18), dp(15), dp(5))
            setTextColor(colorRes(R.color.text_base))
            // The caption stays on one line, and a long translation is cut off with an ellipsis at
            // the end.
            setSingleLine()
            text = stringRes(R.string.work_calendar)
            gravity = Gravity.CENTER
            // The size unit is pixels, so the dimension value is passed through without sp
            // scaling.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                dimenRes(com.evrovik.base.R.dimen.font_size_md)
            )
            ellipsize = TextUtils.TruncateAt.END
        }.also {
            layout.addView(it)
        }
        TextView(layout.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                dimenRes(com.evrovik.auth.R.dimen.font_size_base)
            )
            setPadding(dp(10))
            gravity = Gravity.CENTER_HORIZONTAL
            // The label is made of three spans: the date in the paragraph color, a 5dp gap, then
            // the angle icon in the base text color.
            text = SpannableStringBuilder().also {
                it.append(SpannableString(date).apply {
                    setSpan(
                        ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.text_paragraph)),
                        0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
                it.append(spaceTextSpan(dp(5)))
                it.append(iconSpan(
                    layout.context,
                    iconMap["angle-down"]?.unicode ?: "",
                    colorRes(R.color.text_base)
                ))
            }
            // Only the date label takes clicks; the caption next to it does not.
            setOnClickListener { dateClick() }
        }.also {
            layout.addView(it)
        }
    }

    /**
     * Only the date counts as content; the dateClick callback is left out.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(date))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LinearLayout(it.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
            }
        }
    }

    override fun key(): Any {
        return HomeDateTitleItemDefinition::class
    }
}
