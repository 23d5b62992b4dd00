/*
 * Shows a ticket row in a dashboard widget, tagging it with its widget group key and a transition
 * name built from the widget and ticket ids.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.model.data.Widget
import com.evrovik.ship.item.TicketItemDefinition
import com.evrovik.ship.model.data.TicketWithProps

class DashboardTicketItemDefinition(
    private val widget: Widget,
    private val ticketWithProps: TicketWithProps
) : TicketItemDefinition(ticketWithProps) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        // The id comes from the nested ticket, not the wrapper.
        itemView.transitionName = "${widget.id}_${ticketWithProps.ticket.id}"
    }
}
