/*
 * Sends the pages, attachments and work_item_types entries of a lookups object to their own
 * collectors. Results land in the three collections the caller supplied instead of being returned.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PageWithDeliverable
import com.evrovik.base.model.data.File
import com.elnonia.json.Parser
import org.json.JSONObject

internal class LookupsReader(
    private val pages: MutableList<PageWithDeliverable>,
    private val attachments: MutableList<File>,
    private val workItemTypes: MutableMap<String, JSONObject>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("pages", PageCollector(pages))
        parser.get("attachments", AttachmentCollector(attachments))
        parser.get("work_item_types", WorkItemTypeCollector(workItemTypes))
    }
}
