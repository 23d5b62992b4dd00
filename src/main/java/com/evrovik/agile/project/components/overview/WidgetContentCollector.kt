/*
 * Turns each content delivery for one widget into a call that files it under the widget's id,
 * alongside the shared contents map, pending-widget set and result LiveData.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.MediatorLiveData

import com.evrovik.agile.model.data.ProjectWidget

internal class WidgetContentCollector(
    private val widget: ProjectWidget,
    private val contents: LinkedHashMap<String, ProjectWidgetContent>,
    private val uncompletedWidgets: MutableSet<String>,
    private val result: MediatorLiveData<LinkedHashMap<String, ProjectWidgetContent>>
) : (ProjectWidgetContent?) -> Unit {
    override fun invoke(content: ProjectWidgetContent?) {
        // A null content fails with NullPointerException before anything is forwarded.
        _getWidgetContent2.postContentsBy(
            contents,
            uncompletedWidgets,
            result,
            widget.id,
            content!!
        )
    }
}
