/*
 * Adapts a widget's content callback into a dashboard update: each call passes the content, keyed
 * by this widget's id, to WidgetsContent.postContentsBy with the shared map, pending set and
 * result LiveData.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData

import com.evrovik.model.data.Widget

class AttachmentsContentPoster(private val widget: Widget,
                               private val contents: LinkedHashMap<String, WidgetContent>,
                               private val uncompletedWidgets: MutableSet<String>,
                               private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>) : ((WidgetContent?) -> Unit) {

    override fun invoke(content: WidgetContent?) {
        // The non-null assertion throws NullPointerException when a null content arrives.
        WidgetsContent.postContentsBy(contents, uncompletedWidgets, result, widget.id, content!!)
    }
}
