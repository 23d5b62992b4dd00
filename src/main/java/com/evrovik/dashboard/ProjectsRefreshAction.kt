/*
 * Suspend refresh action that, each time it runs, calls the given function with the fixed
 * dashboard id and the widget's id.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget

import kotlin.reflect.KSuspendFunction2

class ProjectsRefreshAction(private val function: KSuspendFunction2<String, String, Unit>, private val dashboardId: String, private val widget: Widget) : (suspend () -> Unit) {
    override suspend fun invoke() {
        function(dashboardId, widget.id)
    }
}
