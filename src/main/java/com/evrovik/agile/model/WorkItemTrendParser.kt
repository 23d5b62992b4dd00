/*
 * Builds the callback that reads complete_count, date and incomplete_count from a parsed trend
 * record and appends a WorkItemTrend for projectId to workItemTrends.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemTrend
import com.elnonia.json.Parser

/**
 * Null values become zero counts or an empty date.
 */
internal fun workItemTrendParser(
    workItemTrends: MutableList<WorkItemTrend>,
    projectId: String
): (Parser) -> Unit = { parser: Parser ->
    val completeCount = parser.operation.directReturn("complete_count", Int::class) ?: 0
    val date = parser.operation.directReturn("date", String::class) ?: ""
    val incompleteCount = parser.operation.directReturn("incomplete_count", Int::class) ?: 0

    workItemTrends.add(WorkItemTrend(projectId, completeCount, date, incompleteCount))
}
