/*
 * Wraps the repository's work-item trend lookup as a callable object whose repository can be
 * swapped and defaults to the AgileRepository object.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.LiveData

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemTrend

class WorkItemTrendFetcher(
    private val repository: AgileRepository = AgileRepository
) {
    suspend operator fun invoke(
        projectId: String,
        widgetId: String
    ): LiveData<List<WorkItemTrend>> = repository.getWorkItemTrend(projectId, widgetId)
}
