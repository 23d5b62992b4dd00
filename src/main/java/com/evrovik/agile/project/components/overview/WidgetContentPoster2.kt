/*
 * Behaves the same as WidgetContentPoster: it hands the delivered content to postContentsBy on the
 * shared contents map. It is keyed by the widget id, with the uncompleted set and result LiveData.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.MediatorLiveData
import com.evrovik.agile.model.data.ProjectWidget

class WidgetContentPoster2(
    private val widget: ProjectWidget,
    private val contents: LinkedHashMap<String, ProjectWidgetContent>,
    private val uncompletedWidgets: Set<String>,
    private val result: MediatorLiveData<LinkedHashMap<String, ProjectWidgetContent>>,
): (ProjectWidgetContent?) -> Unit {
    override fun invoke(content: ProjectWidgetContent?) {
        // A null content throws NullPointerException here.
        contents.postContentsBy(uncompletedWidgets, result, widget.id, content!!)
    }
}
