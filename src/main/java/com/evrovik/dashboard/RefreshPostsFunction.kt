/*
 * Keeps the dashboard and widget so each later call repeats the posts lookup and returns its
 * result.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget

internal class RefreshPostsFunction(
    private val function: PostsByWidgetFunction,
    private val dashboardId: String,
    private val widget: Widget
) {
    suspend operator fun invoke() = function(dashboardId, widget.id)
}
