// Stand-in for the product's backend: create and edit a deliverable target, and the work items a
// target may name (the create form's work item picker); create a phase or a milestone, and the
// phases it may be put under.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// State: the targets under `agile_deliverable_targets` (seed.agile-boards.json); the work items
// are those of `agile_work_items`. Plan items (phases and
// milestones) under `agile_plan_items` [{_id, project_id, parent_id, type_id, title, position,
// real_type_group, start, due, assignee, progress, created_by}] (seed.create-rows.json).

internal fun StandInServer.createRowsRoute(request: RecordedRequest, path: String): MockResponse? {
    val target = Regex("/api/agile/deliverable-targets/([^/]+)").matchEntire(path)
    return when {
        path.trimStart('/') == "api/agile/deliverable-target/work-item-options" && request.method == "GET" -> authenticated(request) {
            deliverableWorkItemOptions(request)
        }
        path == "/api/agile/deliverable-target" && request.method == "POST" -> authenticated(request) { session ->
            val body = body(request)
            val workItem = (seedArray("agile_work_items") + seedArray("agile_plan_items")).map { it.asJsonObject }
                .firstOrNull { it.string("_id") == body.string("work_item_id") }
                ?: return@authenticated failure(404, "work item not found")
            if (body.string("name").isEmpty()) return@authenticated failure(400, "name is required")
            val now = System.currentTimeMillis() / 1000
            val created = JsonObject().apply {
                addProperty("_id", "dt-" + java.util.UUID.randomUUID().toString().take(8))
                addProperty("project_id", workItem.string("project_id"))
                addProperty("name", body.string("name"))
                add("work_item", JsonObject().apply { addProperty("ref_id", workItem.string("_id")) })
                addProperty("created_at", now)
                addProperty("updated_at", now)
                addProperty("created_by", session.uid)
                addProperty("updated_by", session.uid)
                addProperty("is_submitted", 0)
                addProperty("is_deleted", 0)
            }
            seedArray("agile_deliverable_targets").add(created)
            deliverableTargetAnswer(created)
        }
        target != null && request.method == "PUT" -> authenticated(request) { session ->
            val body = body(request)
            val found = seedArray("agile_deliverable_targets").map { it.asJsonObject }
                .firstOrNull { it.string("_id") == target.groupValues[1] && it.string("is_deleted") != "1" }
                ?: return@authenticated failure(404, "deliverable target not found")
            if (body.has("name")) found.addProperty("name", body.string("name"))
            if (body.has("work_item_id")) found.add("work_item", JsonObject().apply { addProperty("ref_id", body.string("work_item_id")) })
            found.addProperty("updated_at", System.currentTimeMillis() / 1000)
            found.addProperty("updated_by", session.uid)
            deliverableTargetAnswer(found)
        }
        path.trimStart('/') == "api/agile/associable-plans" && request.method == "GET" -> authenticated(request) {
            // type=phase-parent: the project's phases, which a new phase or milestone may be put under.
            val projectId = request.url.queryParameter("project_id").orEmpty()
            value(JsonArray().apply {
                seedArray("agile_plan_items").map { it.asJsonObject }
                    .filter { it.string("project_id") == projectId && it.string("real_type_group") == "phase" }
                    .sortedBy { it.get("position")?.asInt ?: 0 }.forEach { add(it.deepCopy()) }
            })
        }
        path.trimStart('/') == "api/agile/plan-work-item" && request.method == "POST" -> authenticated(request) { session ->
            val body = body(request)
            if (body.string("title").isEmpty()) return@authenticated failure(400, "title is required")
            val items = seedArray("agile_plan_items")
            val parentId = body.string("parent_id").ifEmpty { null }
            if (parentId != null && items.none { it.asJsonObject.string("_id") == parentId }) return@authenticated failure(404, "parent not found")
            val created = body.deepCopy().apply {
                addProperty("_id", "pl-" + java.util.UUID.randomUUID().toString().take(8))
                addProperty("real_type_group", if (body.string("type_id") == MILESTONE_TYPE_ID) "milestone" else "phase")
                addProperty("position", items.count { it.asJsonObject.string("project_id") == body.string("project_id") })
                addProperty("created_by", session.uid)
                addProperty("created_at", System.currentTimeMillis() / 1000)
            }
            items.add(created)
            value(created.deepCopy())
        }
        else -> null
    }
}

/** The type id the app gives milestones (PhaseType.MILESTONE). */
private const val MILESTONE_TYPE_ID = "000000000000000000000000"

/** One target with the work item it names, in the references the deliverable list also carries. */
internal fun StandInServer.deliverableTargetAnswer(target: JsonObject): MockResponse {
    val refId = target.getAsJsonObject("work_item")?.string("ref_id")
    return ok(JsonObject().apply {
        add("value", target.deepCopy())
        add("references", JsonObject().apply {
            add("work_items", JsonArray().apply {
                seedArray("agile_work_items").map { it.asJsonObject }
                    .filter { it.string("_id") == refId }.forEach { add(it.deepCopy()) }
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
 * The project's work items not deleted, then its phases and milestones, matching `keywords` in title or identifier,
 * a page at a time.
 */
internal fun StandInServer.deliverableWorkItemOptions(request: RecordedRequest): MockResponse {
    val projectId = request.url.queryParameter("project_id").orEmpty()
    val keywords = request.url.queryParameter("keywords").orEmpty()
    val items = seedArray("agile_work_items").map { it.asJsonObject }
        .filter { it.string("project_id") == projectId && it.string("is_deleted") != "1" }
        .filter { keywords.isEmpty() || it.string("title").contains(keywords, true) || it.string("identifier").contains(keywords, true) }
        .map { agileWorkItemJson(it, false) }
    val planItems = seedArray("agile_plan_items").map { it.asJsonObject }
        .filter { it.string("project_id") == projectId && (keywords.isEmpty() || it.string("title").contains(keywords, true)) }
        .map { it.deepCopy().apply { addProperty("type", it.string("type_id")) } }
    return agilePage(items + planItems, request, agileWorkItemReferences())
}
