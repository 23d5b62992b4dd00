/*
 * Supplies live content for a projects widget. It emits the repository's project data mapped to
 * WidgetContent, then triggers an initial fetch, and finally registers a refresh action for the
 * widget on the view model.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

class ProjectsWidgetSource(private val widget: Widget, private val dashboardId: String, private val model: DashboardViewModel) : suspend (LiveDataScope<WidgetContent>) -> Unit {
    override suspend operator fun invoke(scope: LiveDataScope<WidgetContent>) {
        val liveData = AppRepository.fetchLiveProjectsByWidget(widget.id)
        // distinctUntilChanged drops repeated equal contents, so observers are not notified again
        // for identical data.
        val content = liveData.map(ProjectsContentMapper(widget)).distinctUntilChanged()
        scope.emitSource(content)
        val function = WidgetProjectsFetcher(AppRepository)
        function(dashboardId, widget.id)
        // Lets the dashboard re-fetch this widget's projects on refresh
        model.refreshContentFunctions[widget.id] = ProjectsRefreshAction(function::invoke, dashboardId, widget)
    }
}
