/*
 * Supplies the topic variant of the dashboard all-items screen, mapping each Topic in the widget
 * content to a row bound to that widget and building a count subtitle.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.evrovik.discuss.model.data.Topic
import com.elnonia.ui.recyclerview.ItemDefinition

class AllTopicsFragment : DashboardAllItemsFragment() {
  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    return (widgetContent.content as List<Topic>).map {
      DashboardTopicItemDefinition(widgetContent.widget, it)
    }
  }

  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    val topics = widgetContent.content as List<Topic>
    // For three topics the result is the total_prefix text, then "3" in the text_base color, then
    // total_suffix formatted with the topic string.
    return SpannableStringBuilder().apply {
      append(R.string.total_prefix.stringRes())
      append(SpannableString(topics.size.toString()).apply {
        setSpan(ForegroundColorSpan(R.color.text_base.colorRes()), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
      })
      append(R.string.total_suffix.stringRes(R.string.topic.stringRes()))
    }
  }
}
