/*
 * Builds a callback that appends the parser's current JSON, converted by toWorkItemType, to
 * workItemTypes; loadWorkItemTypes fills lists with it.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal fun workItemTypeParser(
    workItemTypes: MutableList<WorkItemType>
): (Parser) -> Unit = {
    workItemTypes.add(it.currentJson().toWorkItemType())
}
