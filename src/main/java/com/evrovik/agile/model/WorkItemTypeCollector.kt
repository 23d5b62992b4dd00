/*
 * Gathers work item types either into a map of raw JSON keyed by _id or into a list of converted
 * WorkItemType objects. Which one is filled depends on the public constructor used.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser
import org.json.JSONObject

internal class WorkItemTypeCollector private constructor(
    private val workItemTypes: MutableMap<String, JSONObject>?,
    private val workItemTypeList: MutableList<WorkItemType>?
) : (Parser) -> Unit {

    constructor(workItemTypes: MutableMap<String, JSONObject>) : this(workItemTypes, null)

    constructor(workItemTypes: MutableList<WorkItemType>) : this(null, workItemTypes)

    override fun invoke(parser: Parser) {
        // A missing _id is stored under an empty-string key, so several such entries overwrite
        // each other.
        workItemTypes?.set(parser.operation.directReturn("_id", String::class) ?: "", parser.currentJson())
        workItemTypeList?.add(parser.currentJson().toWorkItemType())
    }
}
