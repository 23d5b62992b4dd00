// Stand-in for the product's backend: a project's deliverable targets (list and delete).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.agile-boards.json): `agile_deliverable_targets` [{_id, project_id, name,
// work_item {ref_id}, created_at, updated_at, created_by, updated_by, is_submitted, is_deleted,
// deliverables {_id, type, content {value}, ...}}]; the work items they name are read from the
// agile project seed.

internal fun StandInServer.agileBoardsRoute(request: RecordedRequest, path: String): MockResponse? {
    val content = Regex("/api/agile/projects/([^/]+)/deliverable/content").matchEntire(path)
    val target = Regex("/api/agile/deliverable-targets/([^/]+)").matchEntire(path)
    return when {
        content != null && request.method == "GET" -> authenticated(request) { agileDeliverableContent(content.groupValues[1]) }
        target != null && request.method == "DELETE" -> authenticated(request) {
            val targets = seed.array("agile_deliverable_targets")
            val found = targets.firstOrNull { it.asJsonObject.string("_id") == target.groupValues[1] }
                ?: return@authenticated failure(404, "deliverable target not found")
            found.asJsonObject.addProperty("is_deleted", 1)
            value(JsonObject().apply { addProperty("_id", target.groupValues[1]) })
        }
        else -> null
    }
}

/** The project's deliverable targets not deleted, newest first, with the work items they name as references. */
internal fun StandInServer.agileDeliverableContent(projectId: String): MockResponse {
    val targets = seed.array("agile_deliverable_targets").map { it.asJsonObject }
        .filter { it.string("project_id") == projectId && it.string("is_deleted") != "1" }
        .sortedByDescending { it.get("created_at")?.asLong ?: 0L }
    val refIds = targets.mapNotNull { it.getAsJsonObject("work_item")?.string("ref_id") }.toSet()
    return ok(JsonObject().apply {
        add("value", JsonArray().apply { targets.forEach { add(it.deepCopy()) } })
        add("references", JsonObject().apply {
            add("work_items", JsonArray().apply {
                agileProjectSeed().array("work_items").map { it.asJsonObject }
                    .filter { it.string("_id") in refIds }.forEach { add(it.deepCopy()) }
            })
            add("lookups", JsonObject().apply {
                add("work_item_types", agileProjectSeed().array("work_item_types").deepCopy())
                add("pages", JsonArray())
                add("attachments", JsonArray())
            })
        })
    })
}
