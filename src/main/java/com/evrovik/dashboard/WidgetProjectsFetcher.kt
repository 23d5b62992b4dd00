/*
 * Callable loader that asks the repository for one widget's projects and ignores any returned
 * value.
 */
package com.evrovik.dashboard

import com.evrovik.model.AppRepository

class WidgetProjectsFetcher(private val repository: AppRepository) {
    suspend operator fun invoke(dashboardId: String, widgetId: String) {
        repository.getWidgetProjectsByWidget(dashboardId, widgetId)
    }

}
