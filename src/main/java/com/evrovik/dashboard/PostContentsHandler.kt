/*
 * Returns a callback that passes each widget content, with the widget id and the shared maps, to
 * postContentsBy; null content throws.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData
import com.evrovik.model.data.Widget

fun postContentsHandler(
    widget: Widget,
    contents: LinkedHashMap<String, WidgetContent>,
    uncompletedWidgets: MutableSet<String>,
    result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>
): (WidgetContent?) -> Unit {
    return { content ->
        postContentsBy(contents, uncompletedWidgets, result, widget.id, content!!)
    }
}
