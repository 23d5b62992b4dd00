// Stand-in for the product's backend: the agile work item endpoints (detail, header writes, pickers).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (seed.agile-workitem.json): `agile_work_items` [{_id, project_id, title, type, state_id,
// assignee, identifier, whole_identifier, ...}] (the item as the detail returns it; the server adds
// property_permissions), the one store of work items that the project page's lists, the detail
// and create read and write (the project's and Apollo's items join it from seed.agile-project.json
// and seed.agile.json), `agile_work_item_types` [{_id, key, name, icon, color, group, real_group, tabs, property_groups,
// property_bindings}] (the groups and bindings: the detail's property tab),
// `agile_properties` [{key, raw_key, name, type, ...}], `agile_states` [{_id, name, color, type,
// project_id}], `agile_state_rules` [{from, to}] (a move from `from` to `to` is refused by a
// workflow rule), `agile_sprints` [{_id, project_id, name, status, start, due}], `agile_tags`
// [{_id, name, color, project_id}], `agile_creation_template` [{key, raw_key, property_key, name, type,
// layout, is_required}] (the fields of the create-work-item form).

internal fun StandInServer.agileWorkItemRoute(request: RecordedRequest, path: String): MockResponse? {
    val item = Regex("/api/agile/work-items/([0-9a-zA-Z_-]+)(/[a-z-]+)?(?:/([0-9a-zA-Z_-]+))?").matchEntire(path)
    val sprints = Regex("/api/agile/projects/([^/]+)/sprint/sprints").matchEntire(path)
    val types = Regex("/api/agile/projects/([^/]+)/work-item-types").matchEntire(path)
    return when {
        types != null && request.method == "GET" -> authenticated(request) {
            value(seed.array("agile_work_item_types").deepCopy())
        }
        path == "/api/agile/work-item/creation-template/properties" && request.method == "GET" -> authenticated(request) {
            // The creation form: its fields (layout, required) as the value, their properties as references.
            val template = seed.array("agile_creation_template").map { it.asJsonObject }
            ok(JsonObject().apply {
                add("value", JsonObject().apply {
                    add("properties", JsonArray().apply {
                        template.forEach { field ->
                            add(JsonObject().apply {
                                addProperty("key", field.string("key"))
                                add("layout", field.get("layout"))
                                add("validators", JsonObject().apply { add("is_required", field.get("is_required")) })
                            })
                        }
                    })
                })
                add("references", JsonObject().apply {
                    add("properties", JsonArray().apply {
                        template.forEach { field ->
                            add(field.deepCopy().apply { remove("layout"); remove("is_required") })
                        }
                    })
                })
            })
        }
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
        path.trimEnd('/') == "/api/agile/work-item" && request.method == "POST" -> authenticated(request) { createAgileWorkItem(it, body(request)) }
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
                    // Deleted, it moves to the project's trash.
                    workItem.addProperty("is_deleted", 1)
                    workItem.addProperty("deleted_at", System.currentTimeMillis() / 1000)
                    workItem.addProperty("deleted_by", it.uid)
                    removedWorkItems(workItem)
                }
                "PUT /archive" -> authenticated(request) {
                    workItem.addProperty("is_archived", 1)
                    removedWorkItems(workItem)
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
                "GET /children" -> authenticated(request) {
                    workItemsWithReferences(seed.array("agile_work_items").map { it.asJsonObject }
                        .filter { it.string("parent_id") == workItem.string("_id") })
                }
                "PUT /relation" -> authenticated(request) {
                    body(request).array("work_item_ids").mapNotNull { agileSeedWorkItem(it.asString) }
                        .forEach { it.addProperty("parent_id", workItem.string("_id")) }
                    value(true)
                }
                "PUT /disassociation" -> authenticated(request) {
                    agileSeedWorkItem(body(request).string("work_item_id"))
                        ?.takeIf { it.string("parent_id") == workItem.string("_id") }?.remove("parent_id")
                    value(true)
                }
                "GET /relation-work-items" -> authenticated(request) {
                    val relations = seedArray("agile_work_item_relations").map { it.asJsonObject }
                        .filter { it.string("origin_id") == workItem.string("_id") }
                    ok(JsonObject().apply {
                        add("value", JsonArray().apply {
                            relations.mapNotNull { agileSeedWorkItem(it.string("target_id")) }.forEach { add(withPermissions(it)) }
                        })
                        add("references", workItemReferences(workItem.string("project_id")).apply {
                            add("relations", JsonArray().apply { relations.forEach { add(it.deepCopy()) } })
                        })
                    })
                }
                "POST /relation-work-items" -> authenticated(request) {
                    val body = body(request)
                    val relations = seedArray("agile_work_item_relations")
                    body.array("work_item_ids").map { it.asString }.filter { agileSeedWorkItem(it) != null }.forEach { target ->
                        relations.add(JsonObject().apply {
                            addProperty("_id", "relation-${relations.size() + 1}-$target")
                            addProperty("origin_id", workItem.string("_id"))
                            addProperty("target_id", target)
                            add("relation_type", body.get("relation_type"))
                        })
                    }
                    value(true)
                }
                "DELETE /relations" -> authenticated(request) {
                    val relations = seedArray("agile_work_item_relations")
                    relations.firstOrNull { it.asJsonObject.string("_id") == item.groupValues[3] }?.let { relations.remove(it) }
                    value(true)
                }
                "GET /dependency-work-items" -> authenticated(request) { workItemDependencies(workItem) }
                "POST /dependency-work-items" -> authenticated(request) {
                    val body = body(request)
                    val dependencies = seedArray("agile_work_item_dependencies")
                    val pre = body.get("is_pre")?.asInt == 1
                    body.array("work_item_ids").map { it.asString }.filter { agileSeedWorkItem(it) != null }.forEach { other ->
                        dependencies.add(JsonObject().apply {
                            addProperty("_id", "dependency-${dependencies.size() + 1}-$other")
                            // A predecessor is the origin of the dependency, the work item its target.
                            addProperty("origin_id", if (pre) other else workItem.string("_id"))
                            addProperty("target_id", if (pre) workItem.string("_id") else other)
                            add("dependency_type", body.get("dependency_type"))
                        })
                    }
                    workItemDependencies(workItem)
                }
                "DELETE /dependencies" -> authenticated(request) {
                    val dependencies = seedArray("agile_work_item_dependencies")
                    dependencies.firstOrNull { it.asJsonObject.string("_id") == item.groupValues[3] }?.let { dependencies.remove(it) }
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
                            .filter { it.string("project_id") == workItem.string("project_id") }
                            .forEach { add(it.deepCopy().apply { addProperty("selectable", 1) }) }
                    })
                }
                else -> null
            }
        }
        else -> null
    }
}

/**
 * The detail of one work item: the item with its permissions, and the references it names, with the
 * property tab's layout (the groups and bindings of the item's type).
 */
internal fun StandInServer.workItemDetail(workItem: JsonObject): MockResponse =
    ok(JsonObject().apply {
        add("value", withCounts(workItem))
        add("references", workItemReferences(workItem.string("project_id")).apply {
            val type = seed.array("agile_work_item_types").map { it.asJsonObject }.firstOrNull { it.string("_id") == workItem.string("type") }
            listOf("property_groups", "property_bindings").forEach { add(it, type?.get(it)?.deepCopy() ?: JsonArray()) }
            // What the detail's sprint, release and project properties name (their lookups).
            val projectId = workItem.string("project_id")
            add("sprints", JsonArray().apply { seed.array("agile_sprints").filter { it.asJsonObject.string("project_id") == projectId }.forEach { add(it.deepCopy()) } })
            add("versions", JsonArray().apply { agileProjectSeed().array("versions").filter { it.asJsonObject.string("project_id") == projectId }.forEach { add(it.deepCopy()) } })
            add("projects", JsonArray().apply { seed.getAsJsonObject("agile")?.array("projects")?.filter { it.asJsonObject.string("_id") == projectId }?.forEach { add(it.deepCopy()) } })
        })
    })

/**
 * The counts of the detail's tabs, each from the store its tab lists (children, relations, dependencies, linked
 * ideas and tickets, deliverable targets); the release as the list of versions the app reads.
 */
internal fun StandInServer.withCounts(workItem: JsonObject): JsonObject = withPermissions(workItem).apply {
    val id = workItem.string("_id")
    fun count(store: String, of: (JsonObject) -> Boolean) = seed.array(store).map { it.asJsonObject }.count(of)
    addProperty("child_count", count("agile_work_items") { it.string("parent_id") == id })
    add("additional_fields", JsonObject().apply {
        addProperty("relation_count", count("agile_work_item_relations") { it.string("origin_id") == id })
        addProperty("dependency_count", count("agile_work_item_dependencies") { it.string("origin_id") == id || it.string("target_id") == id })
        listOf("idea", "ticket").forEach { model ->
            addProperty("${model}_count", count("${model}s") { item -> item.array("work_item_ids").any { it.asString == id } })
        }
        addProperty("deliverable_count", count("agile_deliverable_targets") { it.getAsJsonObject("work_item")?.string("ref_id") == id && it.string("is_deleted") != "1" })
    })
    // An item with no release ("") carries an empty list.
    workItem.get("version_id")?.takeIf { it.isJsonPrimitive }?.let { add("version_id", JsonArray().apply { if (it.asString.isNotEmpty()) add(it) }) }
}

/** Briefs of work items: the items as a list, with the same references (and, for a page, the page count under meta.pagination). */
internal fun StandInServer.workItemsWithReferences(items: List<JsonObject>, pageCount: Int? = null): MockResponse =
    ok(JsonObject().apply {
        add("value", JsonArray().apply { items.forEach { add(withPermissions(it)) } })
        add("references", workItemReferences(items.firstOrNull()?.string("project_id").orEmpty()))
        pageCount?.let { add("meta", pageMeta(it)) }
    })

/** A page's meta as the paged lists read it: the page count under pagination. */
internal fun pageMeta(pageCount: Int): JsonObject =
    JsonObject().apply { add("pagination", JsonObject().apply { addProperty("page_count", pageCount) }) }

internal fun StandInServer.withPermissions(workItem: JsonObject): JsonObject = workItem.deepCopy().apply {
    // The user's permissions on a work item are those on its project (a '1' or '0' a permission, as the app reads them).
    agileProjectOf(workItem.string("project_id")).get("permissions")?.let { add("permissions", it) }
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

/** The number after the highest of the project's work items (deleted ones too). */
internal fun StandInServer.agileNextNumber(projectId: String): Int =
    (seedArray("agile_work_items").map { it.asJsonObject }.filter { it.string("project_id") == projectId }
        .maxOfOrNull { it.get("identifier")?.asInt ?: 0 } ?: 0) + 1

/** The answer to a delete or an archive: the work items it took out of the lists, each by its `key` (the id). */
private fun StandInServer.removedWorkItems(workItem: JsonObject): MockResponse =
    value(JsonArray().apply { add(JsonObject().apply { addProperty("key", workItem.string("_id")) }) })

internal fun StandInServer.agileSeedWorkItem(id: String): JsonObject? =
    seed.array("agile_work_items").map { it.asJsonObject }.firstOrNull { it.string("_id") == id }

/**
 * Creates a work item from its property values (title, project_id, type, parent_id ...): it starts
 * in its project's first state, assigned to nobody, numbered after the project's other items.
 */
internal fun StandInServer.createAgileWorkItem(session: StandInServer.Session, body: JsonObject): MockResponse {
    val values = body.array("property_values").map { it.asJsonObject }.associate { it.string("key") to it.get("value") }
    val title = values["title"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    if (title.isBlank()) return failure(400, "title is required")
    val items = seed.array("agile_work_items")
    val projectId = values["project_id"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    val number = agileNextNumber(projectId)
    val prefix = items.map { it.asJsonObject }.firstOrNull { it.string("project_id") == projectId }
        ?.string("whole_identifier")?.substringBefore('-') ?: "W"
    val workItem = JsonObject().apply {
        addProperty("_id", "5f0e1%019d".format(items.size()))
        addProperty("project_id", projectId)
        addProperty("title", title)
        add("type", values["type"] ?: values["type_id"])
        addProperty("identifier", number)
        addProperty("whole_identifier", "$prefix-$number")
        addProperty("state_id", seed.array("agile_states").map { it.asJsonObject }
            .firstOrNull { it.string("project_id") == projectId }?.string("_id").orEmpty())
        values["parent_id"]?.takeIf { it.isJsonPrimitive }?.let { add("parent_id", it) }
        values["phase_id"]?.takeIf { it.isJsonPrimitive }?.let { add("phase_id", it) }
        values["sprint_id"]?.takeIf { it.isJsonPrimitive }?.let { add("sprint_id", it) }
        values["tag_ids"]?.takeIf { it.isJsonArray }?.let { add("tag_ids", it) }
        addProperty("created_by", session.uid)
        add("participants", JsonArray())
    }
    items.add(workItem)
    return workItemDetail(workItem)
}

/** The dependencies of a work item: the work items at their other ends, with the dependencies as relations. */
internal fun StandInServer.workItemDependencies(workItem: JsonObject): MockResponse {
    val id = workItem.string("_id")
    val dependencies = seedArray("agile_work_item_dependencies").map { it.asJsonObject }
        .filter { it.string("origin_id") == id || it.string("target_id") == id }
    return ok(JsonObject().apply {
        add("value", JsonArray().apply {
            dependencies.mapNotNull { agileSeedWorkItem(if (it.string("origin_id") == id) it.string("target_id") else it.string("origin_id")) }
                .forEach { add(withPermissions(it)) }
        })
        add("references", workItemReferences(workItem.string("project_id")).apply {
            add("relations", JsonArray().apply { dependencies.forEach { add(it.deepCopy()) } })
        })
    })
}
