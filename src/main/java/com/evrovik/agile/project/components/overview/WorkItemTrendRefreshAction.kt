/*
 * Serves as a no-argument refresh callback that launches a coroutine in the view model's authScope
 * to fetch this widget's trend again.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.authScope

import com.evrovik.agile.model.data.ProjectWidget

import kotlinx.coroutines.launch

class WorkItemTrendRefreshAction(
    private val viewModel: OverViewViewModel,
    private val fetcher: WorkItemTrendFetcher,
    private val widget: ProjectWidget
) : () -> Unit {
    override fun invoke() {
        viewModel.authScope.launch {
            fetcher(viewModel.projectId, widget.id)
        }
    }
}
