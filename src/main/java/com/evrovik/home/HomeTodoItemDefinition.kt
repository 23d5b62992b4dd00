/*
 * Renders a single-line, centered TextView row that shows a green "works" icon, a space, then the
 * localized works label joined to the count by "・". viewCreator builds the bare view, bind fills
 * the text and wires clicks to itemClick, content exposes the count, and key returns the class.
 */
package com.evrovik.home

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.R
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class HomeTodoItemDefinition(private val count: Int, private val itemClick: () -> Unit) :
    ItemDefinition {

    /**
     * The count is the only content value, so two instances differ in content only when their
     * counts differ.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(count))
    }


    override fun viewCreator(): (ViewGroup) -> View = {
        TextView(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(30), dp(18), dp(30), dp(18))
            setSingleLine()
            gravity = Gravity.CENTER_HORIZONTAL
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(com.evrovik.base.R.dimen.font_size_md))
            setTextColor(colorRes(com.evrovik.ship.R.color.text_base))
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    override fun bind(itemView: View) {
        val textView = itemView as TextView

        itemView.setOnClickListener {
            itemClick()
        }
        textView.text = SpannableStringBuilder().apply {
            // When iconMap has no "works" entry, or its unicode is null, the elvis falls back to
            // an empty string.
            append(iconSpan(textView.context, iconMap["works"]?.unicode ?: "", colorRes(R.color.green)))
            append(spaceTextSpan())
            // Counts above 99 are shown as "99+"
            val content = spannableString("${stringRes(R.string.home_scaffold_works)}・${if (count > 99) "99+" else count}").apply {
                // The span runs from 0 to length, so the whole label and count take this color
                // instead of the viewCreator default.
                setSpan(ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.text_base)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(content)
        }
    }

    /**
     * Every instance returns the same class object, so all rows of this type share one key
     * whatever their count.
     */
    override fun key(): Any {
        return HomeTodoItemDefinition::class
    }

}
