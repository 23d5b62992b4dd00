package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData
import com.evrovik.model.data.Widget

internal class ContentPostHandler(
    private val widget: Widget,
    private val contents: LinkedHashMap<String, WidgetContent>,
    private val uncompletedWidgets: Set<String>,
    private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>
) : (WidgetContent?) -> Unit {
    /**
     * content!! throws NullPointerException if the source emits null; every emission is assumed to
     * carry content.
     */
    override fun invoke(content: WidgetContent?) = postContentsBy(contents, uncompletedWidgets, result, widget.id, content!!)
}
