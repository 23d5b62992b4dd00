/*
 * Fetches a work item's dependencies, parses them together with its id, and inserts them through
 * the dependency DAO.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parseJsonToDependency
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.loadWorkItemDependency(workItemId: String) {
    val dependencies = parseJsonToDependency(workItemId, getWorkItemDependency(workItemId).data)
    agileRoom.await().dependencyDao().insertPhaseItemDependencies(dependencies)
}
