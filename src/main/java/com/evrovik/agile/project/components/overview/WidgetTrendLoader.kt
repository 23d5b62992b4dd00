/*
 * Attaches one widget's work-item trend stream to a LiveData builder scope, wrapping each trend
 * list in ProjectWidgetContent for that widget.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectWidget

import kotlinx.coroutines.DisposableHandle

class WidgetTrendLoader(
    private val scope: LiveDataScope<ProjectWidgetContent>,
    private val viewModel: OverViewViewModel,
    private val widget: ProjectWidget,
) {
    suspend fun load(): DisposableHandle {
        val liveData = AgileRepository.getWorkItemTrend(viewModel.projectId, widget.id)
        val distinctLiveData = liveData.map { ProjectWidgetContent(widget, it) }
            .distinctUntilChanged()
        // The returned handle lets the caller detach this source, and emitting another source into
        // the scope also replaces it.
        return scope.emitSource(source = distinctLiveData)
    }
}
