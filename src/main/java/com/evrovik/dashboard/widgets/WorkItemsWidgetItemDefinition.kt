/*
 * Wraps a dashboard widget whose content is a list of work items with their properties. Each entry
 * becomes a DashboardWorkItemItemDefinition bound to the same widget, and the subtitle reports how
 * many entries there are. toAllFragment supplies the navigation action to the full list.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.elnonia.ui.recyclerview.ItemDefinition

class WorkItemsWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {

    /**
     * Any non-List content falls back to an empty list, so the widget renders no rows.
     */
    private val workItemWithProps: List<WorkItemWithProps> =
        widgetContent.content as? List<WorkItemWithProps> ?: emptyList()

    override fun listItemDefinitions(): List<ItemDefinition> {
        return workItemWithProps.map { prop ->
            prop.run {
                DashboardWorkItemItemDefinition(
                    widgetContent.widget, workItem, prop.properties
                )
            }
        }
    }

    /**
     * For three entries the result is the total prefix, then "3" in text_base colour, then the
     * fixed work-item suffix.
     */
    override fun subtitle(): CharSequence {
        val sb = SpannableStringBuilder()
        sb.append(stringRes(R.string.total_prefix))
        val span = SpannableString("${workItemWithProps.size}")
        span.setSpan(
            ForegroundColorSpan(colorRes(R.color.text_base)),
            0,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(span)
        sb.append("个工作项")
        return sb
    }

    override fun toAllFragment(): Int? {
        return R.id.action_mainFragment_to_dashboardWorkItemsFragment
    }
}
