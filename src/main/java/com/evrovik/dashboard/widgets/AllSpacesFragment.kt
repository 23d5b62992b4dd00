/*
 * Lists a widget's spaces as DashboardSpaceItemDefinition rows and builds a plain-text count
 * subtitle from the total_prefix and total_suffix resources.
 */
package com.evrovik.dashboard.widgets

import com.evrovik.R
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.evrovik.wiki.model.data.Space
import com.elnonia.ui.recyclerview.ItemDefinition

class AllSpacesFragment : DashboardAllItemsFragment() {
  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    val content = widgetContent.content as List<Space>
    val items = mutableListOf<ItemDefinition>()
    for (item in content) {
      items.add(DashboardSpaceItemDefinition(widgetContent.widget, item))
    }
    return items
  }

  /**
   * Returns a plain String, so unlike the other list screens the count carries no colour span.
   */
  override fun subtitle(widgetContent: WidgetContent): String {
    val content = widgetContent.content as List<Space>

    val sb = StringBuilder()
    sb.append(stringRes(R.string.total_prefix))
    // Appends the size in decimal form, for example "4" for four spaces.
    sb.append(content.size)
    // The space label is passed as a format argument into total_suffix instead of a fixed literal
    // suffix.
    sb.append(stringRes(R.string.total_suffix, stringRes(R.string.space)))

    return sb.toString()
  }
}
