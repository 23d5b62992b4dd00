/*
 * Creates a work item from a map of property values. When a location is given, it also adds the
 * new item to the front of the items cached for that location, inside one Room transaction.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.tools.gzip

suspend fun AgileServices.createWorkItem(values: Map<String, Any?>, location: WorkItemLocation?) {
    val response = mapOf(
                "property_values" to values.map { (key, value) -> mapOf("key" to key, "value" to value) }
        ).let {
            createWorkItem(it)
    }
    // With no location, the item is created on the server but nothing is stored locally.
    if (location != null) {
        // The gzipped string form of the location is the cache key for both the read and the save
        // below.
        val locationKey = location.toString().gzip()
        val fullWorkItem = responseDataToFullWorkItem(response.data, locationKey)
        agileRoom.await().let { room ->
            room.runInTransaction {
                val workItemDao = room.workItemDao()
                val collection = workItemDao.getWorkItemWithPropsList(locationKey)
                // The new item comes first, followed by the existing items rebuilt with an empty
                // third list. The read and the write sit in one transaction.
                val list = ArrayList<FullWorkItem>()
                list.add(fullWorkItem)
                list.addAll(collection.map {
                    FullWorkItem(it.workItem, it.properties, emptyList())
                })
                workItemDao.saveFullWorkItems(list, locationKey, true)
            }
        }
    }
}
