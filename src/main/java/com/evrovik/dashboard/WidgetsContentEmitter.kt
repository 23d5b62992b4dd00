/*
 * Attaches a dashboard's live widget list as the scope's source, then calls getWidgets for that
 * dashboard.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope

import com.evrovik.model.AppRepository
import com.evrovik.model.data.Widget

suspend fun LiveDataScope<List<Widget>>.emitWidgets(dashboardId: String) {
    emitSource(AppRepository.fetchLiveWidgets(dashboardId))
    AppRepository.getWidgets(dashboardId)
}
