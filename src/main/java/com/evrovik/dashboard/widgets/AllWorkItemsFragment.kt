/*
 * Supplies the work-item variant of the dashboard all-items screen, counting the WorkItemWithProps
 * entries for the subtitle and building one row per entry.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.elnonia.ui.recyclerview.ItemDefinition

class AllWorkItemsFragment : DashboardAllItemsFragment() {
  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    // content must hold WorkItemWithProps; an empty list still yields a subtitle, with the count
    // 0.
    val workItems = widgetContent.content as List<WorkItemWithProps>
    return SpannableStringBuilder().apply {
      append(R.string.total_prefix.stringRes())
      append(SpannableString(workItems.size.toString()).apply {
        setSpan(ForegroundColorSpan(R.color.text_base.colorRes()), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
      })
      append("个工作项")
    }
  }

  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    // Each entry is split into its workItem and its properties, which the row definition takes as
    // separate arguments alongside the widget.
    return (widgetContent.content as List<WorkItemWithProps>).map { workItemWithProps ->
      DashboardWorkItemItemDefinition(widgetContent.widget, workItemWithProps.workItem, workItemWithProps.properties)
    }
  }
}
