/*
 * Wraps the repository's posts-by-widget lookup as a suspend callable and returns its result
 * unchanged.
 */
package com.evrovik.dashboard

import com.evrovik.model.AppRepository

internal class PostsByWidgetFunction {
    suspend operator fun invoke(
        dashboardId: String,
        widgetId: String
    ) = AppRepository.getPostsByWidget(dashboardId, widgetId)
}
