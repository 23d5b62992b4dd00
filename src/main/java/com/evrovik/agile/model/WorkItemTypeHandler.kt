/*
 * Converts the parser's current JSON object into a WorkItemType and appends it to the caller-owned
 * list; the handler keeps no state of its own.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class WorkItemTypeHandler(
    private val workItemTypes: MutableList<WorkItemType>
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        workItemTypes.add(parser.currentJson().toWorkItemType())
    }
}
