/*
 * Builds a callback that converts the parser's current JSON into a WorkItemType and appends it to
 * workItemTypes.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal fun workItemTypeListParser(
    workItemTypes: MutableList<WorkItemType>
): (Parser) -> Unit = {
    workItemTypes.add(it.currentJson().toWorkItemType())
}
