/*
 * Reads a widget's content as a list of WidgetProject entries and produces a count subtitle plus
 * one DashboardProjectItemDefinition per entry. The count is the size of the list, so an empty
 * list shows "0" and no rows.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.evrovik.model.data.WidgetProject
import com.elnonia.ui.recyclerview.ItemDefinition

class AllProjectsFragment : DashboardAllItemsFragment() {
  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    val projects = widgetContent.content as List<WidgetProject>
    val sb = SpannableStringBuilder()
    sb.append(stringRes(R.string.total_prefix))
    // Colouring only the count keeps the prefix and the fixed suffix in their default style.
    val len = spannableString(projects.size.toString(), ForegroundColorSpan(colorRes(R.color.text_base)))
    sb.append(len)
    sb.append("个项目")
    return sb
  }

  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    val projects = widgetContent.content as List<WidgetProject>
    val items = mutableListOf<ItemDefinition>()
    for (project in projects) {
      // Each row gets the nested project rather than the WidgetProject wrapper, so the row does
      // not receive any other field of the wrapper.
      items.add(DashboardProjectItemDefinition(widgetContent.widget, project.project))
    }
    return items
  }
}
