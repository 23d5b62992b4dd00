/*
 * A callback that parses a full work item from the parser with the location fixed at construction,
 * and stores the result in the Var.
 */
package com.evrovik.agile.model.data

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

class FullWorkItemSetter(
    private val fullWorkItem: Var<FullWorkItem?>,
    private val workItemParser: WorkItemParser,
    private val location: String
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        fullWorkItem.value = workItemParser.parseFullWorkItem(parser, location)
    }
}
