package com.evrovik.agile.model.data

import org.json.JSONObject

/**
 * Builds a new parser per call; kanban defaults to false.
 */
fun responseDataToFullWorkItems(
    data: JSONObject,
    location: String,
    kanban: Boolean = false
) = WorkItemParser().responseDataToWorkItems(data, location, kanban)

fun responseDataToFullWorkItem(data: JSONObject, location: String) =
    WorkItemParser().responseDataToFullWorkItem(data, location)
