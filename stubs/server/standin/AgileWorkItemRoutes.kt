// Stand-in for the product's backend: the agile work item endpoints (detail, header writes, pickers).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (seed.agile-workitem.json): `agile_work_items` [{_id, project_id, title, type, state_id,
// assignee, whole_identifier, ...}] (the item as the detail returns it; the server adds
// property_permissions), `agile_work_item_types` [{_id, name, icon, color, group, tabs}],
// `agile_properties` [{key, raw_key, name, type, ...}], `agile_states` [{_id, name, color, type,
// project_id}], `agile_state_rules` [{from, to}] (a move from `from` to `to` is refused by a
// workflow rule), `agile_sprints` [{_id, project_id, name, status, start, due}], `agile_tags`
// [{_id, name, color, project_id}].

internal fun StandInServer.agileWorkItemRoute(request: RecordedRequest, path: String): MockResponse? {
    val item = Regex("/api/agile/work-items/([0-9a-zA-Z_-]+)(/[a-z-]+)?(?:/([0-9a-zA-Z_-]+))?").matchEntire(path)
    val sprints = Regex("/api/agile/projects/([^/]+)/sprint/sprints").matchEntire(path)
    return when {
        sprints != null && request.method == "GET" -> authenticated(request) {
            value(JsonArray().apply {
                seed.array("agile_sprints").map { it.asJsonObject }
                    .filter { it.string("project_id") == sprints.groupValues[1] }.forEach { add(it.deepCopy()) }
            })
        }
        path == "/api/agile/work-item/selectable-tags" && request.method == "GET" -> authenticated(request) {
            val projectId = request.url.queryParameter("pilot_id").orEmpty()
            value(JsonArray().apply {
                seed.array("agile_tags").map { it.asJsonObject }
                    .filter { projectId.isEmpty() || it.string("project_id") == projectId }.forEach { add(it.deepCopy()) }
            })
        }
        path == "/api/agile/work-items/state" && request.method == "POST" -> authenticated(request) { setWorkItemState(body(request)) }
        path == "/api/agile/work-items/brief" && request.method == "POST" -> authenticated(request) {
            val ids = body(request).array("ids").map { it.asString }
            workItemsWithReferences(ids.mapNotNull { agileSeedWorkItem(it) })
        }
        item != null -> {
            val workItem = agileSeedWorkItem(item.groupValues[1])
                ?: return authenticated(request) { failure(404, "work item not found") }
            when ("${request.method} ${item.groupValues[2]}") {
                "GET " -> authenticated(request) { workItemDetail(workItem) }
                "PUT /title" -> authenticated(request) {
                    workItem.addProperty("title", body(request).string("title"))
                    value(true)
                }
                "PUT /assignee" -> authenticated(request) {
                    workItem.addProperty("assignee", body(request).string("assignee"))
                    value(true)
                }
                "PUT /property" -> authenticated(request) {
                    val body = body(request)
                    workItem.add(body.string("key"), body.get("value"))
                    value(true)
                }
                "DELETE " -> authenticated(request) {
                    seed.array("agile_work_items").remove(workItem)
                    value(true)
                }
                "PUT /archive" -> authenticated(request) {
                    workItem.addProperty("is_archived", 1)
                    value(true)
                }
                "POST /participants" -> authenticated(request) {
                    val participants = workItem.getAsJsonArray("participants") ?: JsonArray().also { workItem.add("participants", it) }
                    val have = participants.map { it.asJsonObject.string("uid") }
                    body(request).array("user_ids").map { it.asString }.filter { it !in have }
                        .forEach { uid -> participants.add(JsonObject().apply { addProperty("uid", uid) }) }
                    value(true)
                }
                "DELETE /participants" -> authenticated(request) {
                    workItem.getAsJsonArray("participants")?.let { participants ->
                        participants.firstOrNull { it.asJsonObject.string("uid") == item.groupValues[3] }?.let { participants.remove(it) }
                    }
                    value(true)
                }
                "GET /activities" -> authenticated(request) {
                    val activities = seed.array("agile_work_item_activities").map { it.asJsonObject }
                        .filter { it.string("work_item_id") == workItem.string("_id") }
                    ok(JsonObject().apply {
                        add("value", JsonArray().apply { activities.forEach { add(it.deepCopy()) } })
                        addProperty("page_count", 1)
                    })
                }
                "GET /selectable-states" -> authenticated(request) {
                    value(JsonArray().apply {
                        seed.array("agile_states").map { it.asJsonObject }
                            .filter { it.string("project_id") == workItem.string("project_id") }.forEach { add(it.deepCopy()) }
                    })
                }
                else -> null
            }
        }
        else -> null
    }
}

/** The detail of one work item: the item with its permissions, and the references it names. */
internal fun StandInServer.workItemDetail(workItem: JsonObject): MockResponse =
    ok(JsonObject().apply {
        add("value", withPermissions(workItem))
        add("references", workItemReferences(workItem.string("project_id")))
    })

/** Briefs of work items: the items as a list, with the same references. */
internal fun StandInServer.workItemsWithReferences(items: List<JsonObject>): MockResponse =
    ok(JsonObject().apply {
        add("value", JsonArray().apply { items.forEach { add(withPermissions(it)) } })
        add("references", workItemReferences(items.firstOrNull()?.string("project_id").orEmpty()))
    })

internal fun StandInServer.withPermissions(workItem: JsonObject): JsonObject = workItem.deepCopy().apply {
    add("property_permissions", JsonObject().apply {
        seed.array("agile_properties").forEach { addProperty(it.asJsonObject.string("raw_key"), 1) }
    })
}

internal fun StandInServer.workItemReferences(projectId: String): JsonObject {
    val properties = seed.array("agile_properties")
    return JsonObject().apply {
        add("properties", properties.deepCopy())
        add("work_item_types", seed.array("agile_work_item_types").deepCopy())
        add("states", JsonArray().apply {
            seed.array("agile_states").map { it.asJsonObject }
                .filter { it.string("project_id") == projectId }.forEach { add(it.deepCopy()) }
        })
        add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
    }
}

/**
 * Moves work items to a state, unless a workflow rule refuses the move: then the answer carries the
 * refusing rules, as the app's state dialog shows them.
 */
internal fun StandInServer.setWorkItemState(body: JsonObject): MockResponse {
    val to = body.string("state_id")
    val ids = body.array("work_item_ids").map { it.asString }.ifEmpty { listOf(body.string("work_item_id")) }
    val items = ids.mapNotNull { agileSeedWorkItem(it) }
    val refused = JsonArray().apply {
        items.forEach { workItem ->
            seed.array("agile_state_rules").map { it.asJsonObject }
                .filter { it.string("from") == workItem.string("state_id") && it.string("to") == to }
                .forEach { add(it.deepCopy().apply { addProperty("work_item_id", workItem.string("_id")) }) }
        }
    }
    if (refused.size() > 0) return value(JsonObject().apply { add("inoperable", refused) })
    items.forEach { it.addProperty("state_id", to) }
    return value(JsonObject())
}

internal fun StandInServer.agileSeedWorkItem(id: String): JsonObject? =
    seed.array("agile_work_items").map { it.asJsonObject }.firstOrNull { it.string("_id") == id }
