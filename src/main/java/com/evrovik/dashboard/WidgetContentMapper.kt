/*
 * Pairs each received JSON object with the widget fixed at construction, so an instance can serve
 * as a map function.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget
import org.json.JSONObject

class WidgetContentMapper(
    private val widget: Widget
) : (JSONObject) -> WidgetContent {

    override fun invoke(json: JSONObject): WidgetContent {
        return WidgetContent(widget = widget, content = json)
    }
}
