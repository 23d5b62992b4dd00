/*
 * Repeats the topics lookup for a fixed dashboard and widget; the returned LiveData is discarded,
 * so callers get Unit.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget

internal class RefreshTopicsFunction(
    private val function: TopicsByWidgetFunction,
    private val dashboardId: String,
    private val widget: Widget
) {
    suspend operator fun invoke() {
        function(dashboardId, widget.id)
    }
}
