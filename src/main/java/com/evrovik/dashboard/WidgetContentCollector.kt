/*
 * Acts as a callback that hands each received WidgetContent to postContentsBy, together with the
 * shared map, the uncompleted set, the result and this widget's id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData
import com.evrovik.model.data.Widget

class WidgetContentCollector(
    private val widget: Widget,
    private val contents: LinkedHashMap<String, WidgetContent>,
    private val uncompletedWidgets: MutableSet<String>,
    private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent>>
) : Function1<WidgetContent, Unit> {

    override fun invoke(content: WidgetContent) {
        postContentsBy(this.contents, this.uncompletedWidgets, this.result, widget.id, content)
    }
}
