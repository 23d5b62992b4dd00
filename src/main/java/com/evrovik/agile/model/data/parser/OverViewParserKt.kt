/*
 * Exposes the overview parse as a top-level function that builds a fresh OverViewParser for each
 * call.
 */
@file:JvmName("OverViewParserKt")

package com.evrovik.agile.model.data.parser

import com.evrovik.agile.model.data.WorkItemProperty
import org.json.JSONObject

fun responseDataToProjectProperties(data: JSONObject, projectId: String): List<WorkItemProperty> {
    return OverViewParser().responseDataToOverViewProperty(data, projectId)
}
