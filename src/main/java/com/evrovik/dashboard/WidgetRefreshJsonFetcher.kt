/*
 * Exposes the repository's widget refresh JSON lookup, keyed only by widget id, as a suspend
 * invoke.
 */
package com.evrovik.dashboard

import com.evrovik.model.AppRepository

class WidgetRefreshJsonFetcher {

    suspend operator fun invoke(widgetId: String) =
        AppRepository.getWidgetRefreshJson(widgetId = widgetId)
}
