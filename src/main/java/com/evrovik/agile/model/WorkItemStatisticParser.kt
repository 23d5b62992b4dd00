/*
 * Builds the callback that turns a parsed statistic record into a WorkItemStatistic tagged with
 * projectId and appends it to widgets.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemStatistic
import com.elnonia.json.Parser

/**
 * Null fields fall back to empty text or zero; the last argument is widgets.size taken before
 * adding, so records get positions 0, 1, 2 in arrival order.
 */
internal fun workItemStatisticParser(
    widgets: MutableList<WorkItemStatistic>,
    projectId: String
): (Parser) -> Unit = { parser: Parser ->
    val id = parser.operation.directReturn("_id", String::class) ?: ""
    val name = parser.operation.directReturn("name", String::class) ?: ""
    val pendingCount = parser.operation.directReturn("pending_count", Int::class) ?: 0
    val completedCount = parser.operation.directReturn("completed_count", Int::class) ?: 0
    val inProgressCount = parser.operation.directReturn("in_progress_count", Int::class) ?: 0

    widgets.add(
        WorkItemStatistic(
            projectId,
            id,
            name,
            pendingCount,
            completedCount,
            inProgressCount,
            widgets.size
        )
    )
}
