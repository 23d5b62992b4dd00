package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// The work items of a ship ticket or idea (agile/ext TicketPageViewModel)
// A ticket's or idea's linked work items are its `work_item_ids` (as ShipRoutes reads them the other
// way round); the ids name `agile_work_items`.

internal fun StandInServer.shipExtRoute(request: RecordedRequest, path: String): MockResponse? {
    if (!path.startsWith("/api/ladon/relation") || request.url.queryParameter("target_name") != "work_item") return null
    val principal = request.url.queryParameter("principal_name")?.takeIf { it == "ticket" || it == "idea" } ?: return null
    val principalId = request.url.queryParameter("principal_id").orEmpty()
    return authenticated(request) {
        val item = shipItem("${principal}s", principalId) ?: return@authenticated failure(404, "$principal not found")
        val linked = item.array("work_item_ids").also { if (!item.has("work_item_ids")) item.add("work_item_ids", it) }
        fun linkedIds() = linked.map { it.asString }
        when ("${request.method} $path") {
            "GET /api/ladon/relation/related-items" ->
                workItemsWithReferences(linkedIds().mapNotNull { agileSeedWorkItem(it) })
            "GET /api/ladon/relation/addable-items" -> {
                // 20 a page, page index `pi`: the team's work items not linked yet.
                val pageIndex = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
                val addable = seed.array("agile_work_items").map { it.asJsonObject }.filter { it.string("_id") !in linkedIds() }
                workItemsWithReferences(addable.drop(pageIndex * 20).take(20), pageCount = (addable.size + 19) / 20)
            }
            "POST /api/ladon/relation" -> {
                body(request).array("target_ids").map { it.asString }
                    .filter { agileSeedWorkItem(it) != null && it !in linkedIds() }.forEach { linked.add(it) }
                ok(JsonObject())
            }
            "DELETE /api/ladon/relation" -> {
                val target = request.url.queryParameter("target_id").orEmpty()
                linked.firstOrNull { it.asString == target }?.let { linked.remove(it) } ?: return@authenticated failure(404, "relation not found")
                ok(JsonObject())
            }
            else -> failure(404, "not found")
        }
    }
}
