/*
 * Feeds one widget's content into a LiveData builder scope from the project's properties stream,
 * then requests this widget's property and registers a callback that repeats that request.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectWidget

import kotlinx.coroutines.launch

class WidgetContentLoader(
    private val viewModel: OverViewViewModel,
    private val widget: ProjectWidget,
) {
    suspend fun load(scope: LiveDataScope<ProjectWidgetContent>) {
        val liveData = AgileRepository.fetchProjectProperties(viewModel.projectId)
        // distinctUntilChanged skips any value equal to the previous one, so identical consecutive
        // property lists reach the scope once.
        val distinctLiveData = liveData.map { ProjectWidgetContent(widget, it) }
            .distinctUntilChanged()
        scope.emitSource(source = distinctLiveData)

        AgileRepository.getProjectProperty(viewModel.projectId, widget.id)

        // Lets the widget re-request its property later
        viewModel.refreshContentFunctions[widget.id] = {
            viewModel.authScope.launch {
                // Each refresh launches a new coroutine, and repeated calls are not merged.
                AgileRepository.getProjectProperty(
                    viewModel.projectId,
                    widget.id
                )
            }
        }
    }
}
