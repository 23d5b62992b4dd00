/*
 * Turns a sprint list into WidgetContent for the stored widget, so it can serve as a LiveData map
 * function.
 */
package com.evrovik.dashboard

import com.evrovik.agile.model.data.Sprint
import com.evrovik.model.data.Widget

class SprintsWidgetContentMapper(private val widget: Widget) : (List<Sprint>) -> WidgetContent {
    override fun invoke(sprints: List<Sprint>): WidgetContent {
        return WidgetContent(widget, sprints)
    }
}
