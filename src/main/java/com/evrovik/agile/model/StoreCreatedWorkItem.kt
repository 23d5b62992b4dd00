/*
 * Creates a work item on the server and, given a location, caches it alongside the items already
 * stored under that gzipped location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.tools.gzip

private suspend fun AgileServices.storeCreatedWorkItem(values: Map<String, Any>, location: WorkItemLocation?) {
    val response = createWorkItem(values)
    // With no location, the item is only created remotely.
    if (location == null) return
    val locationString = gzip(location.toString())
    val responseData = response.data
    val item = responseDataToFullWorkItem(responseData, locationString)
    val room = agileRoom.await()
    room.runInTransaction {
        val results = mutableListOf(item)
        room.workItemDao().apply {
            // Stored items are rebuilt with an empty third list, then saved after the new item in
            // one transaction.
            val list = getWorkItemWithPropsList(locationString).map { FullWorkItem(it.workItem, it.properties, emptyList()) }
            results.addAll(list)
            saveFullWorkItems(results, locationString, true)
        }
    }
}
