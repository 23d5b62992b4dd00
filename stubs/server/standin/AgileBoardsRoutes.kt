// Stand-in for the product's backend: a project's deliverable targets (list and delete) and its
// overview widgets (list, content, edit).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.agile-boards.json): `agile_deliverable_targets` [{_id, project_id, name,
// work_item {ref_id}, created_at, updated_at, created_by, updated_by, is_submitted, is_deleted,
// deliverables {_id, type, content {value}, ...}}]; the work items they name are read from
// `agile_work_items`.
// `agile_overview_widgets` [{_id, project_id, name, type, position, size, config}] and
// `agile_project_basics` [{project_id, state_id, assignee, start, due, progress}] with the project
// states `agile_project_states` [{_id, name, type, color}]; statistics and trend are computed from
// the project's work items in `agile_work_items`.

internal fun StandInServer.agileBoardsRoute(request: RecordedRequest, path: String): MockResponse? {
    val content = Regex("/api/agile/projects/([^/]+)/deliverable/content").matchEntire(path)
    val target = Regex("/api/agile/deliverable-targets/([^/]+)").matchEntire(path)
    val widgets = Regex("/api/agile/projects/([^/]+)/overview/widgets(/([^/]+))?(/content)?").matchEntire(path)
    val basic = Regex("/api/agile/projects/([^/]+)/(state)?").matchEntire(path)
    return when {
        widgets != null -> authenticated(request) { agileOverview(request, widgets.groupValues[1], widgets.groupValues[3], widgets.groupValues[4].isNotEmpty()) }
        basic != null && request.method == "PUT" -> authenticated(request) {
            val found = seedArray("agile_project_basics").map { it.asJsonObject }.firstOrNull { it.string("project_id") == basic.groupValues[1] }
                ?: return@authenticated failure(404, "project not found")
            body(request).entrySet().forEach { (key, value) -> found.add(key, value) }
            value(found.deepCopy())
        }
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
                seedArray("agile_work_items").map { it.asJsonObject }
                    .filter { it.string("_id") in refIds }.forEach { add(it.deepCopy()) }
            })
            add("lookups", JsonObject().apply {
                add("work_item_types", seedArray("agile_work_item_types").deepCopy())
                add("pages", JsonArray())
                add("attachments", JsonArray())
            })
        })
    })
}

/**
 * The project's widgets; one widget's content, computed from the seed by the widget's type; or an
 * edited widget (its config) saved.
 */
internal fun StandInServer.agileOverview(request: RecordedRequest, projectId: String, widgetId: String, content: Boolean): MockResponse {
    val widgets = seedArray("agile_overview_widgets").map { it.asJsonObject }.filter { it.string("project_id") == projectId }
    if (widgetId.isEmpty()) return value(JsonArray().apply { widgets.forEach { add(it.deepCopy()) } })
    val widget = widgets.firstOrNull { it.string("_id") == widgetId } ?: return failure(404, "widget not found")
    if (!content) {
        if (request.method != "PUT") return failure(405, "method not allowed")
        body(request).getAsJsonObject("config")?.let { widget.add("config", it) }
        return value(widget.deepCopy())
    }
    val items = seedArray("agile_work_items").map { it.asJsonObject }
        .filter { it.string("project_id") == projectId && it.string("is_deleted") != "1" }
    // Work item states by their category: 1 pending, 2 in progress, 3 completed.
    val category = seedArray("agile_states").associate { it.asJsonObject.string("_id") to it.asJsonObject.string("type") }
    return when (widget.string("type")) {
        "project_basic" -> {
            val basic = seedArray("agile_project_basics").map { it.asJsonObject }.firstOrNull { it.string("project_id") == projectId }
                ?: return failure(404, "project not found")
            ok(JsonObject().apply {
                add("value", basic.deepCopy())
                add("references", JsonObject().apply { add("states", seedArray("agile_project_states").deepCopy()) })
            })
        }
        "work_item_statistics" -> value(JsonArray().apply {
            seedArray("agile_work_item_types").map { it.asJsonObject }.forEach { type ->
                val ofType = items.filter { it.string("type") == type.string("_id") }
                if (ofType.isEmpty()) return@forEach
                add(JsonObject().apply {
                    addProperty("_id", type.string("_id"))
                    addProperty("name", type.string("name"))
                    addProperty("pending_count", ofType.count { category[it.string("state_id")] == "1" })
                    addProperty("in_progress_count", ofType.count { category[it.string("state_id")] == "2" })
                    addProperty("completed_count", ofType.count { category[it.string("state_id")] == "3" })
                })
            }
        })
        // One point a day on which work items were created: the items created by then, completed or not.
        "work_item_trend" -> value(JsonArray().apply {
            val day = 86400L
            items.map { (it.get("created_at")?.asLong ?: 0L) / day }.distinct().sorted().forEach { d ->
                val created = items.filter { (it.get("created_at")?.asLong ?: 0L) / day <= d }
                add(JsonObject().apply {
                    addProperty("date", java.time.LocalDate.ofEpochDay(d).toString())
                    addProperty("complete_count", created.count { category[it.string("state_id")] == "3" })
                    addProperty("incomplete_count", created.count { category[it.string("state_id")] != "3" })
                })
            }
        })
        else -> value(widget.deepCopy())
    }
}
