package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData

/**
 * Puts one widget's content into the shared map under its id and marks the widget as loaded. The
 * map is posted once no widget is awaited any more, and on every later change.
 */
fun postContentsBy(
    contents: LinkedHashMap<String, WidgetContent>,
    uncompletedWidgets: MutableSet<String>,
    result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>,
    widgetId: String,
    content: WidgetContent
) {
    contents[widgetId] = content
    uncompletedWidgets.remove(widgetId)
    if (uncompletedWidgets.isEmpty()) {
        result.postValue(contents)
    }
}
