/*
 * A callback that asks the WorkItemParser for the properties under the "properties" key of one
 * work item.
 */
package com.evrovik.agile.model.data

import com.elnonia.json.Parser

class PropertiesCollector(
    private val properties: MutableList<Property>,
    private val workItemParser: WorkItemParser,
    private val workItem: WorkItem
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        // Appends rather than replaces, so repeated calls add to the same shared list.
        properties.addAll(
            workItemParser.foreachKeyToFindProperty(
                parser,
                workItem,
                "properties"
            )
        )
    }
}
