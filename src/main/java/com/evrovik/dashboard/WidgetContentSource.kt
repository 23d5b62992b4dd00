package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

suspend fun LiveDataScope<WidgetContent>.emitWidgetContent(widget: Widget, dashboardId: String, model: DashboardViewModel) {
    // distinctUntilChanged skips content equal to the last emitted, so repeated identical lists
    // don't notify observers.
    emitSource(AppRepository.fetchLiveWorkItemWithPropsListByWidget(widget.id).map { WidgetContent(widget, it) }.distinctUntilChanged())
    AppRepository.getWorkItemWithPropsByWidget(dashboardId, widget.id)
    // Keep the fetch so the widget's content can be reloaded later
    model.refreshContentFunctions[widget.id] = suspend {
        AppRepository.getWorkItemWithPropsByWidget(dashboardId, widget.id)
    }
}
