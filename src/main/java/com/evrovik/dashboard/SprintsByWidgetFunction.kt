/*
 * Wraps the repository's sprint lookup as a suspend function value that takes the dashboard id,
 * then the widget id, and returns the sprints LiveData.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData

import com.evrovik.agile.model.data.Sprint
import com.evrovik.model.AppRepository

class SprintsByWidgetFunction(private val repository: AppRepository) : suspend (String, String) -> LiveData<List<Sprint>> {

    override suspend operator fun invoke(dashboardId: String, widgetId: String): LiveData<List<Sprint>> {
        return repository.getSprintsByWidget(dashboardId, widgetId)
    }
}
