/*
 * Posts a key/value property change, ignores its response, then calls
 * AgileRepository.getProjectProperty for the widget.
 */
package com.evrovik.agile.model

internal suspend fun AgileServices.updateProjectProperty(
    projectId: String,
    key: String,
    value: Any?,
    widgetId: String
) {
    setProjectProperty(projectId, mapOf("key" to key, "value" to value))

    AgileRepository.getProjectProperty(projectId, widgetId)
}
