/*
 * Builds the header row of the work-calendar list. It shows a title, a tappable date followed by a
 * dropdown icon, a "total" line around the item count, and a close action. bind fills the views.
 * content() exposes the count and the date. key() returns the class itself, so every instance of
 * this definition shares one key. viewCreator() inflates the row layout that bind expects.
 */
package com.evrovik.home

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import com.evrovik.R
import com.evrovik.agile.R as RC
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.databinding.ItemAllCalendarWorksTitleBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class WorkCalendarTitleItemDefinition(
    private val count: Int,
    private val date: String,
    private val pickDate: () -> Unit
) : ItemDefinition {

    override fun bind(itemView: View) {
        ItemAllCalendarWorksTitleBinding.bind(itemView).apply {
            title.text = stringRes(R.string.work_calendar)
            // The listener is set again on every bind, so a tap always calls the pickDate lambda
            // of the definition most recently bound to this view.
            calendarDate.setOnClickListener {
                pickDate()
            }
            // The date is drawn in the paragraph color, then a 5dp gap, then the "angle-down" icon
            // in the base color. If iconMap has no such entry, iconSpan receives an empty string.
            calendarDate.text = SpannableStringBuilder().apply {
                append(SpannableString(date).apply {
                    setSpan(ForegroundColorSpan(colorRes(RC.color.text_paragraph)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                append(spaceTextSpan(dp(5)))
                append(
                    iconSpan(
                        itemView.context,
                        iconMap["angle-down"]?.unicode ?: "",
                        colorRes(R.color.text_base)
                    )
                )
            }
            // The subtitle is pieced together as: muted prefix, 5dp gap, count in the base color,
            // 5dp gap, and a muted suffix formatted with the work_item string. For example, a
            // count of 3 puts "3" between the two muted parts.
            subtitle.text = SpannableStringBuilder().apply {
                append(SpannableString(stringRes(R.string.total_prefix)).apply {
                    setSpan(ForegroundColorSpan(colorRes(RC.color.text_muted)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                append(spaceTextSpan(dp(5)))
                append(spannableString(count.toString()).apply {
                    setSpan(ForegroundColorSpan(colorRes(RC.color.text_base)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                append(spaceTextSpan(dp(5)))
                append(SpannableString(stringRes(R.string.total_suffix, stringRes(R.string.work_item))).apply {
                    setSpan(ForegroundColorSpan(colorRes(RC.color.text_muted)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            }
            titleAction.text = stringRes(R.string.close)
            // Pops back through the NavController that owns the clicked view instead of closing
            // any specific screen.
            titleAction.setOnClickListener {
                it.findNavController().navigateUp()
            }
        }
    }

    /**
     * Count and date are given as content.
     */
    override fun content(): Array<ContentItem<*>> {
        // The order is count first, then date.
        return arrayOf(ContentItem(count), ContentItem(date))
    }

    override fun key(): Any {
        // A constant key, the same for every count and date.
        return WorkCalendarTitleItemDefinition::class
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            // attachToRoot is false, so the parent only supplies layout params and the view is
            // returned unattached.
            LayoutInflater.from(it.context).inflate(R.layout.item_all_calendar_works_title, it, false)
        }
    }
}
