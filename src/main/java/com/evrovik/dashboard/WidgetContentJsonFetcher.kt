/*
 * Exposes the repository's widget content JSON lookup, keyed by dashboard id and widget id, as a
 * suspend invoke operator.
 */
package com.evrovik.dashboard

import com.evrovik.model.AppRepository

class WidgetContentJsonFetcher {

    suspend operator fun invoke(dashboardId: String, widgetId: String) = AppRepository.getWidgetContentJson(dashboardId = dashboardId, widgetId = widgetId)
}
