/*
 * Requests brief data for the given work item ids in one call, sent as an "ids" body, and converts
 * the response data to FullWorkItem objects using location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems

class WorkItemBriefs(private val ids: List<String>, private val location: String) {
    suspend operator fun invoke(services: AgileServices): List<FullWorkItem> {
        val body = mapOf("ids" to ids)
        val response = services.getWorkItemBriefs(body)
        return responseDataToFullWorkItems(response.data, location)
    }
}
