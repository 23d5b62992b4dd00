/*
 * Supplies the version variant of the dashboard all-items screen: subtitle counts the versions,
 * and items wraps each Version together with its widget as a row definition.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.agile.model.data.Version
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.elnonia.ui.recyclerview.ItemDefinition

class AllVersionsFragment : DashboardAllItemsFragment() {
  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    val versions = widgetContent.content as List<Version>
    return SpannableStringBuilder().apply {
      append(R.string.total_prefix.stringRes())
      // The span covers only the count digits when it is set, so the number stands out in the
      // text_base color between the prefix and the literal suffix.
      append(SpannableString(versions.size.toString()).apply {
        setSpan(ForegroundColorSpan(R.color.text_base.colorRes()), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
      })
      append("个版本")
    }
  }

  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    return (widgetContent.content as List<Version>).map {
      DashboardVersionItemDefinition(widgetContent.widget, it)
    }
  }
}
