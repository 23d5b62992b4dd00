/*
 * Supplies one widget's content from the project's work-item statistics. It wraps the repository
 * LiveData into ProjectWidgetContent with the widget and emits it as the scope's source. It then
 * runs a fetch and stores a refresh callback under the widget id.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectWidget
import kotlinx.coroutines.launch

class WidgetStatisticsBlock(
    private val model: OverViewViewModel,
    private val widget: ProjectWidget
) {
    suspend operator fun invoke(scope: LiveDataScope<ProjectWidgetContent>) {

        val data = AgileRepository.fetchWorkItemStatistics(model.projectId).map {
            ProjectWidgetContent(widget, it)
        }.distinctUntilChanged()

        scope.emitSource(data)
        val fetchFunction = AgileRepository::getWorkItemStatistics

        fetchFunction(model.projectId, widget.id)

        // Lets the widget be refreshed later with the same fetch
        model.refreshContentFunctions[widget.id] = {
            model.authScope.launch {
                // The refresh launches in the view model's authScope, so the stored callback
                // returns without waiting for the fetch to finish.
                fetchFunction(model.projectId, widget.id)
            }
        }
    }
}
