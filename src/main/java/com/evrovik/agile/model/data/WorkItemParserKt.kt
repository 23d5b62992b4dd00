/*
 * Top-level functions, seen from Java as class WorkItemParserKt, that each create a new
 * WorkItemParser and delegate to it for a list or one item.
 */
@file:JvmName("WorkItemParserKt")

package com.evrovik.agile.model.data

import org.json.JSONObject

/**
 * The kanban flag defaults to false and is passed through unchanged.
 */
fun responseDataToFullWorkItems(data: JSONObject, location: String, kanban: Boolean = false): List<FullWorkItem> {
    val workItemParser = WorkItemParser()
    return workItemParser.responseDataToWorkItems(data, location, kanban)
}

fun responseDataToFullWorkItem(data: JSONObject, location: String): FullWorkItem {
    val workItemParser = WorkItemParser()
    return workItemParser.responseDataToFullWorkItem(data, location)
}
