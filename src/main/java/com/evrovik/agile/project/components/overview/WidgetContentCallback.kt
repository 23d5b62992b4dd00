/*
 * Callable that hands one widget's content, under its id, to the shared contents map together with
 * the uncompleted-widget set and result LiveData.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.MediatorLiveData
import com.evrovik.agile.model.data.ProjectWidget

internal class WidgetContentCallback(
    private val widget: ProjectWidget,
    private val contents: LinkedHashMap<String, ProjectWidgetContent>,
    private val uncompletedWidgets: Set<String>,
    private val result: MediatorLiveData<LinkedHashMap<String, ProjectWidgetContent>>
) : (ProjectWidgetContent?) -> Unit {
    override fun invoke(content: ProjectWidgetContent?) {
        // A null content throws NullPointerException here instead of being forwarded.
        contents.invokePostContentsBy(uncompletedWidgets, result, widget.id, content!!)
    }
}
