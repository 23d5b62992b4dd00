/*
 * Parser callback that hands the "children_work_item_types" field to a WorkItemTypeCollector,
 * which fills the list the caller passed in.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.elnonia.json.Parser

internal class ChildrenWorkItemTypesReader(
    private val workItemTypes: MutableList<WorkItemType>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser.get("children_work_item_types", WorkItemTypeCollector(workItemTypes))
    }
}
