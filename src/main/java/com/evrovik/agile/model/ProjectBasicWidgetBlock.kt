/*
 * Builds a parser block that reads state, assignee, dates and progress from the current JSON into
 * a ProjectBasicWidget. It resolves the state through the given map.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.PropertyDate
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal fun projectBasicWidgetBlock(projectBasicWidget: Var<ProjectBasicWidget>, projectId: String, states: Map<String, Option>): Parser.() -> Unit = {
    val option = states[operation.directReturn("state_id", String::class) ?: ""] ?: Option("", "", "", "", "")
    val assignee: String = operation.directReturn("assignee", String::class) ?: ""
    val startDate = PropertyDate(operation.directReturn("start.date", Long::class) ?: 0L, (operation.directReturn("start.with_time", Int::class) ?: 0) == 1)
    val dueDate = PropertyDate(operation.directReturn("due.date", Long::class) ?: 0L, (operation.directReturn("due.with_time", Int::class) ?: 0) == 1)
    val progress: String = operation.directReturn("progress", String::class) ?: "0.0"
    projectBasicWidget.value = ProjectBasicWidget(projectId, option, assignee, startDate, dueDate, progress)
}
