/*
 * Supplies the ticket variant of the dashboard all-items screen: it turns a widget's content into
 * ticket row definitions and builds a subtitle that gives the total count.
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
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

class AllTicketsFragment : DashboardAllItemsFragment() {
  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    // content must be a list of TicketWithProps; the cast does not check the element type, so a
    // mismatch only shows up when map reaches an element.
    return (widgetContent.content as List<TicketWithProps>).map {
      DashboardTicketItemDefinition(widgetContent.widget, it)
    }
  }

  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    val tickets = widgetContent.content as List<TicketWithProps>
    return SpannableStringBuilder().apply {
      append(R.string.total_prefix.stringRes())
      append(SpannableString(tickets.size.toString()).apply {
        setSpan(ForegroundColorSpan(R.color.text_base.colorRes()), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
      })
      append("个工单")
    }
  }
}
