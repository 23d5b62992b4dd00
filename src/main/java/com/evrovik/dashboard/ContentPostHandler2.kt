package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData
import com.evrovik.model.data.Widget

internal class ContentPostHandler2(
    private val widget: Widget,
    private val contents: LinkedHashMap<String, WidgetContent>,
    private val uncompletedWidgets: Set<String>,
    private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>
) : (WidgetContent?) -> Unit {
    /**
     * p1!! throws NullPointerException if the source emits null; every emission is assumed to
     * carry content.
     */
    override fun invoke(p1: WidgetContent?) = postContentsBy(contents, uncompletedWidgets, result, widget.id, p1!!)
}
