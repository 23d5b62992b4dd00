/*
 * Loads one widget's content: a block built from this scope, model and widget runs on the main
 * dispatcher, then a repository fetch runs for the project and widget ids.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.LiveDataScope
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LiveDataScope<ProjectWidgetContent>.loadWidgetContent(
    model: OverViewViewModel,
    widget: ProjectWidget
) {
    withContext(Dispatchers.Main, WidgetContentMainBlock(this, model, widget))
    val fetch = WidgetContentFetch(AgileRepository)
    fetch(model.projectId, widget.id)
    // Registered per widget id, so the refresh reuses this fetch and replaces any earlier one for
    // the widget.
    model.refreshContentFunctions[widget.id] =
        WidgetContentRefresh(model, fetch, widget)
}
