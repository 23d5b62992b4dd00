/*
 * Renders one tappable, single-line TextView that shows a notification icon, a space, and the
 * localized notification label followed by the pending count. viewCreator makes the padded,
 * centered TextView once, and bind sets its text and click listener each time it runs.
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
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class HomePendingNotificationItemDefinition(
    private val count: Int,
    private val itemClick: () -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        // A cast without a check: the view must come from this class's viewCreator, or a
        // ClassCastException is thrown.
        itemView as TextView
        itemView.setOnClickListener { itemClick() }
        // The count is capped for display: 150 shows "99+", 42 shows "42", and 0 shows "0".
        val showCount = if (count > 99) "99+" else count.toString()
        itemView.text = SpannableStringBuilder().also {
            it.append(
                iconSpan(
                    itemView.context,
                    iconMap["notification"]?.unicode ?: "",
                    "#F6C659".toColor()
                )
            )
            it.append(spaceTextSpan())
            it.append(
                "${stringRes(R.string.home_scaffold_notification)}・$showCount".spannableString()
                    .apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.text_base)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
            )
        }
    }

    /**
     * Only the count is content, so a new count is a change; the itemClick callback is left out.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(count))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            TextView(it.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(dp(30), dp(18), dp(30), dp(18))
                // A single line with an end ellipsis means a long label is cut off instead of
                // wrapping.
                setSingleLine()
                gravity = Gravity.CENTER_HORIZONTAL
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dimenRes(com.evrovik.base.R.dimen.font_size_md)
                )
                // The starting text color comes from the ship module's resources, but bind colors
                // the label with a span from the agile module.
                setTextColor(colorRes(com.evrovik.ship.R.color.text_base))
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    override fun key(): Any {
        return HomePendingNotificationItemDefinition::class
    }
}
