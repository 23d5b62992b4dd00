/*
 * Wraps a dashboard widget whose content is a list of versions. Each version becomes a
 * DashboardVersionItemDefinition row, the subtitle states how many there are, and toAllFragment
 * names the navigation action to the full list.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.agile.model.data.Version
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.elnonia.ui.recyclerview.ItemDefinition

class VersionsWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {
    /**
     * Content that is not a List gives an empty list, so no rows appear and the subtitle shows 0.
     */
    private val versions: List<Version> = widgetContent.content as? List<Version> ?: emptyList()

    override fun listItemDefinitions(): List<ItemDefinition> {
        return versions.map {
            DashboardVersionItemDefinition(widgetContent.widget, it)
        }
    }

    override fun subtitle(): CharSequence {
        val sb = SpannableStringBuilder()
        sb.append(stringRes(R.string.total_prefix))
        val span = SpannableString("${versions.size}")
        // Only the count is coloured, because the exclusive flags stop the colour spreading to the
        // suffix appended after it.
        span.setSpan(
            ForegroundColorSpan(colorRes(R.color.text_base)),
            0,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(span)
        sb.append("个版本")
        return sb
    }

    override fun toAllFragment(): Int? {
        return R.id.action_mainFragment_to_dashboardVersionFragment
    }
}
