package com.evrovik.agile.project.components.overview

import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.ProjectWidget

/**
 * The project basic widget's stored content as the card's content.
 */
class WidgetContentMapper(private val widget: ProjectWidget) : (ProjectBasicWidget) -> ProjectWidgetContent {
    override fun invoke(basic: ProjectBasicWidget): ProjectWidgetContent = ProjectWidgetContent(widget, basic)
}
