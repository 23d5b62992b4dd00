/*
 * Streams the widget's tickets into a LiveData scope as WidgetContent, starts one load through
 * getTicketsByWidget, then stores that same load as the widget's refresh action. Observed data
 * comes from fetchLiveTicketsByWidget, while loading goes through getTicketsByWidget.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

class TicketsWidgetContentLoader(
    private val widget: Widget,
    private val dashboardId: String,
    private val model: DashboardViewModel
) {

    suspend fun LiveDataScope<WidgetContent>.invoke() {
        // The source is attached before the load call, and emitSource drops any source an earlier
        // emitSource added to this scope.
        emitSource(
            AppRepository.fetchLiveTicketsByWidget(widget.id).map {
                WidgetContent(widget, it)
            }.distinctUntilChanged()
        )
        // Loads the tickets once, then registers the same load for later refreshes
        AppRepository.getTicketsByWidget(dashboardId, widget.id)
        model.refreshContentFunctions[widget.id] =
            { AppRepository.getTicketsByWidget(dashboardId, widget.id) }
    }
}
