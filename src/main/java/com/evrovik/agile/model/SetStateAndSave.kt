/*
 * Sends a new state id for a work item to the server, then fetches its brief and saves the parsed
 * properties to the local database for the given location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.State
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.getAgileRoom

/**
 * 改状态
 */
suspend fun AgileServices.setStateAndSave(
    workItemId: String,
    state: State,
    location: String
) {
    val map = mapOf("state_id" to state.id)
    setState(workItemId, map)
    // The brief is fetched only after setState, so the saved properties reflect the server's state
    // after the change.
    val response = getWorkItemBrief(workItemId)
    val workItem = responseDataToFullWorkItem(response.data, location)
    AgileRepository
        .getAgileRoom()
        .await()
        .workItemDao()
        .apply {
            saveProperties(workItemId, location, workItem.properties)
        }
}
