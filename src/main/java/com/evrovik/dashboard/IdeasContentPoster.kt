/*
 * Forwards each idea content for one widget to WidgetsContent.postContentsBy, which updates the
 * shared contents map, pending set and result under this widget's id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData

import com.evrovik.model.data.Widget

class IdeasContentPoster(private val widget: Widget,
                       private val contents: LinkedHashMap<String, WidgetContent>,
                       private val uncompletedWidgets: MutableSet<String>,
                       private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>) : ((WidgetContent?) -> Unit) {

    override fun invoke(content: WidgetContent?) {
        // The non-null assertion throws NullPointerException on a null content.
        WidgetsContent.postContentsBy(contents, uncompletedWidgets, result, widget.id, content!!)
    }
}
