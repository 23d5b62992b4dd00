/*
 * Suspending pass-through asking AgileRepository to update one widget's uuid.
 */
package com.evrovik.agile.project.components.overview

import com.evrovik.agile.model.AgileRepository

internal suspend fun refreshWidgetUuid(widgetId: String) {
    AgileRepository.updateWidgetUuid(widgetId)
}
