/*
 * Builds a key of "widget_" plus the widget id; LiveTicketsWidgetKey gives the same string for the
 * same id.
 */
package com.evrovik.model

class LiveIdeasWidgetKey(private val widgetId: String) {
    operator fun invoke():String = "widget_$widgetId"
}
