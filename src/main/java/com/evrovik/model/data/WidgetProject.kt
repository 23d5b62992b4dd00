package com.evrovik.model.data

import com.evrovik.agile.model.data.Project

/**
 * Ties one Project to a widget through the widget's id.
 */
data class WidgetProject(
    val widgetId: String,
    val project: Project
)
