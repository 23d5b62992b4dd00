/*
 * Downloads recent work items and parses every entry of the value array into a list. Only then
 * does it save them all in one call, under the same dashboardRecent label the parser puts on each
 * item.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.database.WorkItemDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class RecentWorkItemsSaver(
    private val workItemDao: WorkItemDao,
    private val teamId: String,
) {
    suspend operator fun invoke(
        services: AgileServices,
    ) {
        val items = mutableListOf<FullWorkItem>()
        val data = services.getRecentWorkItems().data
        with(Parser(ParserData(JsonDsl(), data))) {
            "value".get(RecentWorkItemParser(teamId, items, workItemDao))
        }
        workItemDao.saveFullWorkItems(items, "dashboardRecent", true)
    }
}
