/*
 * Interprets a widget's content as a list of sprints and produces a subtitle with a highlighted
 * count and one DashboardSprintItemDefinition per sprint, in list order. With no sprints, the
 * subtitle count is "0" and the row list is empty.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.agile.model.data.Sprint
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.elnonia.ui.recyclerview.ItemDefinition

class AllSprintsFragment : DashboardAllItemsFragment() {
  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    // Only the List type is checked by this cast; a non-Sprint element fails later, when it is
    // used.
    val sprints = widgetContent.content as List<Sprint>
    val sb = SpannableStringBuilder()
    sb.append(stringRes(R.string.total_prefix))
    val len = SpannableString(sprints.size.toString())
    // The span runs from 0 to the digit count and is exclusive at both ends, so appending the
    // suffix does not extend the colour; with 5 sprints only "5" is coloured.
    len.setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, len.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    sb.append(len)
    sb.append("个迭代")
    return sb
  }

  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    val sprints = widgetContent.content as List<Sprint>
    val items = mutableListOf<ItemDefinition>()
    for (sprint in sprints) {
      items.add(DashboardSprintItemDefinition(widgetContent.widget, sprint))
    }
    return items
  }
}
