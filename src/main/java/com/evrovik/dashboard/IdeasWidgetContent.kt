/*
 * Streams a widget's ideas into a LiveData builder as WidgetContent, triggers one load, and stores
 * a refresh for later calls.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

suspend fun LiveDataScope<WidgetContent>.ideasWidgetContent(widget: Widget, dashboardId: String, model: DashboardViewModel) {
    // distinctUntilChanged drops a mapped WidgetContent that equals the previous one, so observers
    // see only changes.
    val ideasContent = AppRepository.fetchLiveIdeasByWidget(widget.id)
            .map { WidgetContent(widget, it) }
            .distinctUntilChanged()
    emitSource(ideasContent)

    // Fetch once now, then keep the same loader for later refreshes
    IdeasByWidgetFunction().also { refresh ->
        refresh(dashboardId, widget.id)
        // The refresh is keyed by widget id, so registering again for the same widget replaces the
        // earlier entry.
        model.refreshContentFunctions[widget.id] = suspend { refresh(dashboardId, widget.id) }
    }
}
