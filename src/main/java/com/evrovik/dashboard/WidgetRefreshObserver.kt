/*
 * Observes one widget's content. Each value is forwarded with the widget's id to
 * WidgetsContentHelper.postContentsBy, along with the shared contents map, pending-widget set and
 * result LiveData given at construction.
 */
package com.evrovik.dashboard

import androidx.lifecycle.MediatorLiveData
import com.evrovik.model.data.Widget

class WidgetRefreshObserver(
    private val widget: Widget,
    private val contents: LinkedHashMap<String, WidgetContent?>,
    private val uncompletedWidgets: MutableSet<String?>,
    private val result: MediatorLiveData<LinkedHashMap<String, WidgetContent?>>,
) : (WidgetContent?) -> Unit {

    override fun invoke(content: WidgetContent?) {
            // content!! throws NullPointerException on a null value, so the observed source must
            // not emit null.
            WidgetsContentHelper.postContentsBy(
                contents,
                uncompletedWidgets,
                result,
                widgetId = widget.id,
                widgetContent = content!!
            )
    }
}
