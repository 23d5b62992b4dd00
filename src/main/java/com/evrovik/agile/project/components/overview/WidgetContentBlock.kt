/*
 * Supplies one widget's content to a LiveData scope. It maps the repository's project-basics data
 * for the model's project through WidgetContentMapper and emits the result as the scope's source.
 * It then runs a fetch and stores a refresh callback under the widget id.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectWidget
import kotlinx.coroutines.launch

class WidgetContentBlock(
    private val model: OverViewViewModel,
    private val widget: ProjectWidget
) {
    suspend operator fun invoke(scope: LiveDataScope<ProjectWidgetContent>) {
        val data = AgileRepository
            .fetchProjectBasicById(model.projectId)
            .map { item ->
                WidgetContentMapper(widget).let { it ->
                    it(item)
                }
            }
            .distinctUntilChanged()
        scope.emitSource(data)

        val fetchFunction = AgileRepository::getProjectBasicById
        // This runs after emitSource, so the scope is already attached to data when the fetch
        // starts.
        fetchFunction(model.projectId, widget.id)

        // Lets the widget be refreshed later with the same fetch
        model.refreshContentFunctions[widget.id] = {
            model.authScope.launch {
                fetchFunction(model.projectId, widget.id)
            }
        }
    }

}
