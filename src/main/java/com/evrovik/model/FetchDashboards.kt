/*
 * Fetches dashboards, converts each element under the response's value field to a Dashboard, and
 * saves them all in one DAO call.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.model.data.Dashboard
import com.evrovik.model.data.toDashboard
import com.evrovik.model.database.appRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.fetchDashboards() {
    val dashboards = mutableListOf<Dashboard>()
    val data = getDashboards().data
    Parser(ParserData(JsonDsl(), data))
        .get("value") {
            dashboards.add(currentJson().toDashboard())
        }
    // Runs only after parsing has finished, so an empty value field still passes an empty list to
    // the DAO.
    appRoom.await().dashboardDao.saveDashboards(dashboards)
}
