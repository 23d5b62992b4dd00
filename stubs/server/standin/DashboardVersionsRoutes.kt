package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// The dashboard's versions widget
// Seed (seed.dashboard-versions.json): a dashboard and an `agile_version_list` widget whose config.version_ids
// name versions of `agile_project.versions`. Its content (and refresh) is those versions, with the
// project stages and the team's users as references.

internal fun StandInServer.dashboardVersionsRoute(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "GET") return null
    val widgetId = Regex("/api/ladon/dashboards/[^/]+/widgets/([^/]+)/content").matchEntire(path)?.groupValues?.get(1)
        ?: Regex("/?api/ladon/dashboard/widgets/([^/]+)").matchEntire(path)?.groupValues?.get(1)
        ?: return null
    val widget = seedArray("widgets").map { it.asJsonObject }
        .firstOrNull { it.string("_id") == widgetId && it.string("type") == "agile_version_list" } ?: return null
    return authenticated(request) { session ->
        val owned = widgetOf(session, widgetId) ?: return@authenticated failure(404, "widget not found")
        val ids = owned.getAsJsonObject("config")?.array("version_ids")?.map { it.asString } ?: emptyList()
        ok(JsonObject().apply {
            add("value", JsonArray().apply {
                agileProjectSeed().array("versions").map { it.asJsonObject }.filter { it.string("_id") in ids }.forEach { add(it.deepCopy()) }
            })
            add("references", JsonObject().apply {
                add("stages", agileProjectSeed().array("stages").deepCopy())
                add("users", JsonArray().apply { users().forEach { add(profile(it)) } })
            })
        })
    }
}
