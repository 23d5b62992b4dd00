package com.evrovik.dashboard

import com.evrovik.model.AppRepository

class IdeasByWidgetFunction : suspend (String, String) -> Unit {

    /**
     * Passes dashboardId and widgetId in order; the call's result is discarded.
     */
    override suspend fun invoke(dashboardId: String, widgetId: String) {
        AppRepository.getIdeasByWidget(dashboardId, widgetId)
    }
}
