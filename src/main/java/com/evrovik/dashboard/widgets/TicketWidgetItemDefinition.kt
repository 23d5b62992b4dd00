/*
 * Shows a widget whose content is a list of tickets with props as one dashboard row per ticket. It
 * adds a subtitle counting them and an action to the full ticket list.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

class TicketWidgetItemDefinition(private val widgetContent: WidgetContent) : ListWidgetItemDefinition(widgetContent.widget) {

    @Suppress("UNCHECKED_CAST")
    private val ticketWithProps =  widgetContent.content as? List<TicketWithProps> ?: listOf()

    override fun listItemDefinitions(): List<ItemDefinition> = ticketWithProps.map { DashboardTicketItemDefinition(widgetContent.widget, it) }
    override fun subtitle(): CharSequence =
            SpannableStringBuilder().apply {
                append(stringRes(R.string.total_prefix))
                append(SpannableString("${ticketWithProps.size}").apply {
                    // The span covers only the digits, for example 0 to 2 for "12". Its exclusive
                    // flags keep the suffix appended next from taking the colour.
                    setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
                append("个工单")
            }
    override fun toAllFragment(): Int? = R.id.action_mainFragment_to_allTicketsFragment
}
