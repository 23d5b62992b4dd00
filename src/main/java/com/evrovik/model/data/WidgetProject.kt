/*
 * Room link row joining a widget id to a project, with the two together as key.
 */
package com.evrovik.model.data

import androidx.room.Entity
import com.evrovik.agile.model.data.Project

@Entity(tableName = "widget_project", primaryKeys = ["widgetId", "project"])
data class WidgetProject(
    val widgetId: String,
    val project: Project
)
