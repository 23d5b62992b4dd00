/*
 * Same mapping for trend widgets: title and content as a list of work item trends, both null when
 * widgetId has no entry or its content is not a List.
 */
package com.evrovik.agile.project.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evrovik.agile.model.data.WorkItemTrend
import com.evrovik.agile.project.components.overview.OverViewViewModel

class OvTrendViewModel(overviewViewModel: OverViewViewModel, private val widgetId: String) :
    ViewModel() {
    val title = overviewViewModel.overviews.map {
        it[widgetId]?.projectWidget?.name
    }

    val trends = overviewViewModel.overviews.map {
        val content = it[widgetId]?.content
        @Suppress("UNCHECKED_CAST")
        content as? List<WorkItemTrend>
    }
}
