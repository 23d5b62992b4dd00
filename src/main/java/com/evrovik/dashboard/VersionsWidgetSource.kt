/*
 * Supplies live content for a versions widget. It emits the repository's versions LiveData mapped
 * into WidgetContent, then registers a lambda on the view model that repeats the same lookup.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

class VersionsWidgetSource(private val dashboardId: String, private val widget: Widget, private val model: DashboardViewModel) : suspend (LiveDataScope<WidgetContent>) -> Unit {

    override suspend operator fun invoke(scope: LiveDataScope<WidgetContent>) {
        val liveData = AppRepository.getVersionsByWidget(dashboardId, widget.id)
        // distinctUntilChanged stops equal consecutive contents from notifying observers again.
        val content = liveData.map { WidgetContent(widget, it) }.distinctUntilChanged()
        scope.emitSource(content)
        // Lets the dashboard re-fetch this widget's versions on refresh
        model.refreshContentFunctions[widget.id] = {
            AppRepository.getVersionsByWidget(dashboardId, widget.id)
        }
    }
}
