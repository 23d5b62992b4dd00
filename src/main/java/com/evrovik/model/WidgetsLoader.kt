/*
 * Fetches a dashboard's widgets and parses the response's "value" entry into the caller's list
 * through widgetListAdder.
 */
package com.evrovik.model

import com.evrovik.model.data.Widget
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AppServices.loadWidgets(dashboardId: String,
                                             widgets: MutableList<Widget>) {
    val data = getDashboardWidgets(dashboardId).data
    // Appends without clearing, so entries already in widgets stay.
    Parser(ParserData(JsonDsl(), data)).get("value", widgetListAdder(widgets))
}
