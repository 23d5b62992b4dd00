/*
 * Wraps each project list into a WidgetContent tied to the widget given at construction.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget
import com.evrovik.model.data.WidgetProject

class ProjectsContentMapper(private val widget:Widget) : ((List<WidgetProject>) -> WidgetContent) {
    override fun invoke(projects: List<WidgetProject>): WidgetContent {
        return WidgetContent(widget, projects)
    }
}
