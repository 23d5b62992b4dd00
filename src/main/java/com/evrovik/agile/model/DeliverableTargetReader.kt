/*
 * Reads a response object by handing its work_items entry to a work item collector and its lookups
 * object to a lookups reader. Both fill collections that the caller owns and passed in.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PageWithDeliverable
import com.evrovik.base.model.data.File
import com.elnonia.json.Parser
import org.json.JSONObject

internal class DeliverableTargetReader(
    private val workItems: MutableList<JSONObject>,
    private val pages: MutableList<PageWithDeliverable>,
    private val attachments: MutableList<File>,
    private val workItemTypes: MutableMap<String, JSONObject>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("work_items", WorkItemCollector(workItems))
        parser.invoke("lookups", LookupsReader(pages, attachments, workItemTypes))
    }
}
