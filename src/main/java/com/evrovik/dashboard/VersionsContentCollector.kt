/*
 * Collects a single widget's version content: each delivered WidgetContent is forwarded to
 * postContentsBy under this widget's id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData

import com.evrovik.model.data.Widget

/**
 * The map, pending set and result LiveData are shared references, not copies.
 */
class VersionsContentCollector(private val widget: Widget,
                               private val contents: LinkedHashMap<String, WidgetContent>,
                               private val uncompletedWidgets: MutableSet<String>,
                               private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>) : (WidgetContent) -> Unit {

    override fun invoke(content: WidgetContent) {
        contents.postContentsBy(uncompletedWidgets, result, widget.id, content)
    }
}
