/*
 * Suspend task that calls its fetch function with the widget's id and does not keep the returned
 * LiveData.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import com.evrovik.model.data.Widget
import org.json.JSONObject

class WidgetRefreshTask(
    private val fetch: suspend (widgetId: String) -> LiveData<JSONObject>,
    private val widget: Widget,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        fetch(widget.id)
    }
}
