package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

/**
 * Adds one WorkItemType per parser callback to the caller's list. It never clears that list.
 */
internal class WorkItemTypeCollector(
    private val workItemTypes: MutableList<WorkItemType>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        workItemTypes.add(parser.currentJson().toWorkItemType())
    }
}
