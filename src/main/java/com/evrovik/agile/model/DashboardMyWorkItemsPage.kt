/*
 * Fetches one page of the user's dashboard work items, parses the response into FullWorkItem
 * objects and saves them to the agile Room database. The parsed `references` fill a map of states
 * that the `value` parser uses to resolve each item's state id. The service response is returned.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.State
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.model.UserDao
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun dashboardMyWorkItemsPage(page: Int, pageSize: Int, location: String,
                                              teamId: String, userDao: UserDao, workItemDao: WorkItemDao) = request(AgileServices::class) {
    val response = it.getDashboardMyWorkItems(page, pageSize)
    val fullWorkItems = mutableListOf<FullWorkItem>()
    Parser(ParserData(JsonDsl(), response.data)).apply {
        val states = mutableMapOf<String, State>()
        // The same states map goes to both parsers, so item parsing can only resolve state ids
        // that were added from the references.
        this("references", DashboardReferencesParser(states))
        get("value", DashboardWorkItemParser(location, teamId, fullWorkItems, userDao, states, workItemDao))
    }
    // Passes `page == 0` as the third argument, so the first page is saved differently from later
    // pages.
    getAgileRoom().await().workItemDao().saveFullWorkItems(fullWorkItems, location, page == 0)
    response
}
