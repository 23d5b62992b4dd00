/*
 * Pairs a project widget with the untyped payload its item definition casts.
 */
package com.evrovik.agile.project.components.overview

import com.evrovik.agile.model.data.ProjectWidget

class ProjectWidgetContent(
    val projectWidget: ProjectWidget,
    val content: Any
)
