/*
 * Downloads a scene's kanban work items, parses them against the given location, and stores them
 * grouped by each item's own location. The items are grouped in memory before the database is
 * awaited. Every group is then saved inside a single transaction.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.network.request

class KanbanWorkItemsSaver(private val location: String, private val projectId: String, private val projectTemplateType: String,
                           private val sceneId: String, private val workItemDao: WorkItemDao) {

    suspend fun save() {
        val response =
                request(AgileServices::class) { getKanbanWorkItems(kanbanWorkItemsData(projectId, projectTemplateType, sceneId)) }
        val workItems = responseDataToFullWorkItems(response.data, location, true)
        // Group the work items by their own location so each group is stored under it
        val groupedWorkItems = hashMapOf<String, MutableList<FullWorkItem>>()
        workItems.forEach {
            // getOrPut creates a list the first time a location appears; items at A, B, A give A
            // two entries and B one.
            groupedWorkItems.getOrPut(it.workItem.location) {
                arrayListOf()
            }.add(it)
        }
        val room = agileRoom.await()
        // Room rolls back the whole transaction if any group's save throws, so no group is left
        // stored alone.
        room.runInTransaction {
            groupedWorkItems.forEach { (loc, workitems) ->
                workItemDao.saveFullWorkItems(workitems, loc)
            }
        }

    }
}
