/*
 * Feeds the widget's LiveData with its sprints from the repository, wrapped in WidgetContent and
 * deduplicated. It also registers, under the widget id, a function that reruns the same query.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

suspend fun LiveDataScope<WidgetContent>.emitSprintsContent(dashboardId: String, widget: Widget, dashboardViewModel: DashboardViewModel) {
    val sprintDAO = AppRepository.getSprintsByWidget(dashboardId, widget.id)
        .map { WidgetContent(widget, it) }
        .distinctUntilChanged()
    emitSource(sprintDAO)

    dashboardViewModel.refreshContentFunctions[widget.id] = {
        AppRepository::getSprintsByWidget.invoke(dashboardId, widget.id)
    }
}
