/*
 * Top-level entry points, published to Java as WorkItemParserKt, that pass a response to a new
 * WorkItemParser. The receiver form needs its own JVM name because it compiles to the same JVM
 * signature as the plain function.
 */
@file:JvmName("WorkItemParserKt")

package com.evrovik.agile.model.data.parser

import com.evrovik.agile.model.data.FullWorkItem
import org.json.JSONObject
import java.util.HashSet

fun responseDataToFullWorkItems(
    data: JSONObject,
    location: String,
    shouldParseProperties: HashSet<String>? = null
): List<FullWorkItem> {
    return WorkItemParser().responseDataToWorkItems(data, location, shouldParseProperties)
}

/** The receiver form, `data.responseDataToFullWorkItems(location)`, of the above. */
@JvmName("responseDataToFullWorkItemsOf")
fun JSONObject.responseDataToFullWorkItems(
    location: String,
    shouldParseProperties: HashSet<String>? = null
): List<FullWorkItem> = responseDataToFullWorkItems(this, location, shouldParseProperties)

fun responseDataToFullWorkItem(
    data: JSONObject,
    location: String
): FullWorkItem {
    return WorkItemParser().responseDataToFullWorkItem(data, location)
}
