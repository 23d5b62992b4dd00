/*
 * Lists the widget kinds, each carrying the string kept in ProjectWidget.type, such as
 * general_text.
 */
package com.evrovik.agile.model.data

enum class ProjectWidgetType(val type: String) {
    PROJECT_BASIC("project_basic"),
    WORK_ITEM_STATISTICS("work_item_statistics"),
    PROJECT_PROPERTY("project_property"),
    GENERAL_TEXT("general_text"),
    WORK_ITEM_TREND("work_item_trend"),
}
