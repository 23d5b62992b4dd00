/*
 * Downloads a scene's work items and parses them with the given location. It then groups them by
 * each item's own location and saves every group through WorkItemDao inside one Room transaction.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.parser.KanbanWorkItemParser
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.network.request

internal suspend fun saveKanbanWorkItems(
    location: String,
    projectId: String,
    sceneId: String,
    workItemDao: WorkItemDao
) {
    val response = request(AgileServices::class) { getWorkItemsData(projectId, sceneId) }
    val inputs = KanbanWorkItemParser().responseDataToWorkItems(response.data, location)
    // Work items are grouped by their location and saved per location
    val fulls = hashMapOf<String, MutableList<FullWorkItem>>()
    // Items at locations A, A and B give two groups, so saveFullWorkItems is called twice: once
    // with two items and once with one.
    inputs.forEach {
        val locationId = it.workItem.location
        fulls.getOrPut(locationId) { arrayListOf() }.add(it)
    }
    getAgileRoom().await().runInTransaction {
        fulls.forEach {
            workItemDao.saveFullWorkItems(it.value, it.key)
        }
    }
}
