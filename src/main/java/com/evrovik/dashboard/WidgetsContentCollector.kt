/*
 * Turns one widget into a content callback that hands each value, tagged with the widget id, to
 * WidgetsContentPoster.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData

import com.evrovik.model.data.Widget

/**
 * contents, uncompletedWidgets and result are held by reference, so every collector built over
 * them feeds the same shared aggregate.
 */
class WidgetsContentCollector(private val widget: Widget,
                              private val contents: LinkedHashMap<String, WidgetContent>,
                              private val uncompletedWidgets: Set<String>,
                              private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>) : (WidgetContent) -> Unit {

    override fun invoke(content: WidgetContent) {
        WidgetsContentPoster.postContentsBy(contents, uncompletedWidgets, result, widget.id, content)
    }

}
