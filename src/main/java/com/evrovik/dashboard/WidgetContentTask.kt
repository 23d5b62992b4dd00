/*
 * Holds a dashboard id, a widget and a fetch function, and calls fetch with the dashboard id and
 * the widget's id when invoked.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import com.evrovik.model.data.Widget
import org.json.JSONObject

class WidgetContentTask(
    private val fetch: suspend (dashboardId: String, widgetId: String) -> LiveData<JSONObject>,
    private val dashboardId: String,
    private val widget: Widget
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // The returned LiveData is not kept, so running the task has only the effect of the fetch
        // call itself.
        fetch(dashboardId, widget.id)
    }
}
