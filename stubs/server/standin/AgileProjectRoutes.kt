// Stand-in for the product's backend: the agile project page, its components, sprints, versions, kanban and trash.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.agile-project.json), under `agile_project`: `projects` {project id ->
// {permissions, addons [{_id, key, name, work_item_type_ids, is_enabled}], views {addon id ->
// [{_id, name, type, conditions}]}}} beside the projects of `agile.projects`; `properties` (the
// property definitions the lists reference), `stages`, `versions`, `kanban_boards` [{_id,
// project_id, name, entries, swimlanes, work_item_types}]. The lists read the one store of work
// items, `agile_work_items` (AgileWorkItemRoutes.kt; here also priority, created_at, sprint_id,
// version_id, board_id, entry_id, swimlane_id, is_archived, is_deleted, deleted_at, deleted_by), with the
// types, states and sprints beside it; cards created here join it.

internal fun StandInServer.agileProjectRoute(request: RecordedRequest, path: String): MockResponse? {
    val project = Regex("/api/agile/projects/([^/]+)(/.*)?").matchEntire(path) ?: return agileCreateKanbanCard(request, path)
    val projectId = project.groupValues[1]
    val rest = project.groupValues[2]
    val get = request.method == "GET"
    val post = request.method == "POST"
    return when {
        get && rest.isEmpty() -> authenticated(request) { agileProjectDetail(it, projectId) }
        get && Regex("/addons/([^/]+)/visible/views").matches(rest) -> authenticated(request) {
            value(JsonArray().apply { agileProjectViews(projectId, rest.split("/")[2]).forEach { add(it) } })
        }
        get && Regex("/addons/([^/]+)/visible/views/([^/]+)").matches(rest) -> authenticated(request) {
            val (addonId, viewId) = rest.split("/").let { it[2] to it[5] }
            val view = agileProjectViews(projectId, addonId).firstOrNull { it.string("_id") == viewId }
                ?: return@authenticated failure(404, "view not found")
            // The app reads a view's conditions under its query, as the content's references name them.
            value(view.deepCopy().apply { add("query", JsonObject().apply { add("conditions", view.array("conditions").deepCopy()) }) })
        }
        get && rest == "/kanban/boards" -> authenticated(request) {
            value(JsonArray().apply { agileKanbanBoards(projectId).forEach { add(it.deepCopy()) } })
        }
        get && rest.startsWith("/kanban/boards/") -> authenticated(request) {
            val board = agileKanbanBoards(projectId).firstOrNull { it.string("_id") == rest.removePrefix("/kanban/boards/") }
                ?: return@authenticated failure(404, "board not found")
            value(board.deepCopy())
        }
        get && rest.endsWith("/query-setting/properties") -> authenticated(request) { value(agileProjectSeed().array("properties")) }
        post && rest.endsWith("/content") -> authenticated(request) { session -> agileWorkItemsContent(session, projectId, rest, body(request)) }
        post && rest == "/trash" -> authenticated(request) { session -> agileWorkItemsContent(session, projectId, rest, body(request)) }
        get && rest == "/sprint/sprints-by-status" -> authenticated(request) { agileSprintsByStatus(projectId, request) }
        get && rest == "/release/versions" -> authenticated(request) { agileVersions(projectId, request) }
        request.method == "DELETE" && rest.isEmpty() -> authenticated(request) { agileRemoveProject(it, projectId) }
        else -> null
    }
}

/** Archive and delete both send DELETE: the project leaves the team's projects (and so the pilot list). */
internal fun StandInServer.agileRemoveProject(session: StandInServer.Session, projectId: String): MockResponse {
    val projects = seed.getAsJsonObject("agile")?.array("projects") ?: return failure(404, "project not found")
    val project = projects.firstOrNull { it.asJsonObject.let { p -> p.string("_id") == projectId && p.string("team_id") == session.teamId } }
        ?: return failure(404, "project not found")
    projects.remove(project)
    return value(true)
}

internal fun StandInServer.agileProjectSeed(): JsonObject = seed.getAsJsonObject("agile_project") ?: JsonObject()

internal fun StandInServer.agileProjectOf(projectId: String): JsonObject =
    agileProjectSeed().getAsJsonObject("projects")?.getAsJsonObject(projectId) ?: JsonObject()

internal fun StandInServer.agileProjectViews(projectId: String, addonId: String): List<JsonObject> =
    agileProjectOf(projectId).getAsJsonObject("views")?.array(addonId)?.map { it.asJsonObject } ?: emptyList()

internal fun StandInServer.agileKanbanBoards(projectId: String): List<JsonObject> =
    agileProjectSeed().array("kanban_boards").map { it.asJsonObject }.filter { it.string("project_id") == projectId }

/** The project with its components (addons) and, as references, the work item types it uses. */
internal fun StandInServer.agileProjectDetail(session: StandInServer.Session, projectId: String): MockResponse {
    val project = agileProjects(session).firstOrNull { it.string("_id") == projectId }
        ?: return failure(404, "project not found")
    val extra = agileProjectOf(projectId)
    return ok(JsonObject().apply {
        add("value", project.deepCopy().apply {
            remove("favorited_by")
            remove("team_id")
            addProperty("is_favorites", if (isFavorite(project, session.uid)) 1 else 0)
            extra.get("permissions")?.let { add("permissions", it) }
            add("addons", extra.array("addons").deepCopy())
        })
        add("references", JsonObject().apply { add("work_item_types", seedArray("agile_work_item_types").deepCopy()) })
    })
}

/**
 * One page of work items for a view (backlog, defect, table, kanban board, a sprint's work items),
 * a version's related work items or the trash: the items of the project that belong there, passing
 * the criteria's conditions and keyword, sorted by its first sort, `ps` items from page `pi`.
 */
internal fun StandInServer.agileWorkItemsContent(session: StandInServer.Session, projectId: String, rest: String, body: JsonObject): MockResponse {
    val seedPart = agileProjectSeed()
    val trash = rest == "/trash"
    val parts = rest.trim('/').split("/")
    val componentKey = parts.firstOrNull().orEmpty()
    var items = seedArray("agile_work_items").map { it.asJsonObject }.filter {
        it.string("project_id") == projectId && (it.string("is_deleted") == "1") == trash && it.string("is_archived") != "1"
    }
    if (!trash) {
        val addon = agileProjectOf(projectId).array("addons").map { it.asJsonObject }
            .firstOrNull { it.string("_id") == body.string("addon_setting_id") }
        val typeIds = addon?.array("work_item_type_ids")?.map { it.asString }.orEmpty()
        items = when {
            body.has("sprint_id") -> items.filter { it.string("sprint_id") == body.string("sprint_id") }
            body.has("version_id") -> items.filter { it.string("version_id") == body.string("version_id") }
            componentKey == "kanban" -> items.filter { it.string("board_id") == parts.getOrNull(2) }
            typeIds.isNotEmpty() -> items.filter { it.string("type") in typeIds }
            else -> items
        }
    }
    // A view's own settings come back as references; the app sends its conditions in the criteria.
    val view = if (parts.getOrNull(1) == "views") JsonObject().apply {
        addProperty("condition_logic", 1)
        add("conditions", agileProjectOf(projectId).getAsJsonObject("views")?.entrySet()
            ?.flatMap { it.value.asJsonArray.map { v -> v.asJsonObject } }
            ?.firstOrNull { it.string("_id") == parts.getOrNull(2) }?.array("conditions")?.deepCopy() ?: JsonArray())
    } else null
    val criteria = body.getAsJsonObject("criteria") ?: JsonObject()
    val conditions = criteria.array("conditions").map { it.asJsonObject }
    items = if (criteria.string("condition_logic") == "or" && conditions.isNotEmpty()) {
        items.filter { item -> conditions.any { agileMatches(item, it, session) } }
    } else {
        items.filter { item -> conditions.all { agileMatches(item, it, session) } }
    }
    val keyword = criteria.getAsJsonObject("search")?.string("keywords").orEmpty()
    if (keyword.isNotEmpty()) {
        items = items.filter { it.string("title").contains(keyword, true) || it.string("identifier").contains(keyword, true) }
    }
    criteria.array("sorts").firstOrNull()?.asJsonObject?.let { sort ->
        val by = sort.string("sort_by").ifEmpty { "identifier" }
        val sorted = items.sortedWith(compareBy<JsonObject> { it.get(by)?.takeIf { v -> v.isJsonPrimitive && v.asJsonPrimitive.isNumber }?.asDouble }
            .thenBy { it.string(by) })
        // sort_direction 1 is ascending, -1 descending.
        items = if (sort.string("sort_direction") == "-1") sorted.reversed() else sorted
    }
    val pageSize = body.get("ps")?.asInt?.takeIf { it > 0 } ?: 50
    val pageIndex = body.get("pi")?.asInt ?: 0
    val pageCount = (items.size + pageSize - 1) / pageSize
    val page = items.drop(pageIndex * pageSize).take(pageSize)
    return ok(JsonObject().apply {
        add("value", JsonArray().apply { page.forEach { add(agileWorkItemJson(it, componentKey == "kanban")) } })
        addProperty("page_index", pageIndex)
        addProperty("page_size", pageSize)
        addProperty("page_count", pageCount)
        addProperty("count", items.size)
        add("references", agileWorkItemReferences().apply { view?.let { add("view", it) } })
    })
}

/** A condition {property_key, operation, value: [...]}: "contain" matches a part of the text, any other operation one of the values. */
internal fun StandInServer.agileMatches(item: JsonObject, condition: JsonObject, session: StandInServer.Session): Boolean {
    val values = condition.array("value").map { if (it.isJsonPrimitive) it.asString else it.toString() }
        .map { if (it == "@me") session.uid else it }
    if (values.isEmpty()) return true
    val actual = item.string(condition.string("property_key"))
    return if (condition.string("operation").contains("contain")) values.any { actual.contains(it, true) } else actual in values
}

internal fun StandInServer.agileWorkItemJson(item: JsonObject, kanban: Boolean): JsonObject = item.deepCopy().apply {
    listOf("board_id", "entry_id", "swimlane_id").forEach { remove(it) }
    if (kanban) {
        add("properties", JsonObject().apply {
            addProperty("board_id", item.string("board_id"))
            addProperty("entry_id", item.string("entry_id"))
            addProperty("swimlane_id", item.string("swimlane_id"))
            addProperty("entry_status", 1)
        })
    }
}

internal fun StandInServer.agileWorkItemReferences(): JsonObject = JsonObject().apply {
    val seedPart = agileProjectSeed()
    add("properties", seedPart.array("properties").deepCopy())
    // The list parser finds a property's lookup (members, states, types) at the root, as the detail's answer holds them.
    add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
    add("states", seedArray("agile_states").deepCopy())
    add("work_item_types", seedArray("agile_work_item_types").deepCopy())
    add("lookups", JsonObject().apply {
        add("work_item_types", seedArray("agile_work_item_types").deepCopy())
        add("states", seedArray("agile_states").deepCopy())
        add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
    })
}

/** The project's sprints, a page at a time, with a `status` filter when asked. */
internal fun StandInServer.agileSprintsByStatus(projectId: String, request: RecordedRequest): MockResponse {
    val status = request.url.queryParameter("status")
    val sprints = seedArray("agile_sprints").map { it.asJsonObject }
        .filter { it.string("project_id") == projectId && (status == null || it.string("status") == status) }
    return agilePage(sprints, request, JsonObject().apply { add("members", JsonArray().apply { users().forEach { add(profile(it)) } }) })
}

/** The project's versions, a page at a time, in the stages asked for (`stage_ids`), with the stages as references. */
internal fun StandInServer.agileVersions(projectId: String, request: RecordedRequest): MockResponse {
    val stages = request.url.queryParameter("stage_ids")?.split(",")?.filter { it.isNotEmpty() }.orEmpty()
    val versions = agileProjectSeed().array("versions").map { it.asJsonObject }
        .filter { it.string("project_id") == projectId && (stages.isEmpty() || it.string("stage_id") in stages) }
    return agilePage(versions, request, JsonObject().apply {
        add("stages", agileProjectSeed().array("stages").deepCopy())
        add("users", JsonArray().apply { users().forEach { add(profile(it)) } })
    })
}

internal fun StandInServer.agilePage(all: List<JsonObject>, request: RecordedRequest, references: JsonObject): MockResponse {
    val pageSize = request.url.queryParameter("ps")?.toIntOrNull()?.takeIf { it > 0 } ?: 50
    val pageIndex = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    return ok(JsonObject().apply {
        add("value", JsonArray().apply { all.drop(pageIndex * pageSize).take(pageSize).forEach { add(it.deepCopy()) } })
        addProperty("page_index", pageIndex)
        addProperty("page_size", pageSize)
        addProperty("page_count", (all.size + pageSize - 1) / pageSize)
        addProperty("count", all.size)
        add("references", references)
        // The work item selector (a deliverable's work item options) reads it under meta.
        add("meta", pageMeta((all.size + pageSize - 1) / pageSize))
    })
}

/**
 * Quick create in a kanban column: POST api/agile/work-item whose property values name a board.
 * Other creations are left to the routes that follow.
 */
internal fun StandInServer.agileCreateKanbanCard(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "POST" || path.trimEnd('/') !in setOf("/api/agile/work-item", "api/agile/work-item")) return null
    val values = body(request).array("property_values").map { it.asJsonObject }
        .associate { it.string("key") to it.get("value") }
    val boardId = values["board_id"]?.takeIf { it.isJsonPrimitive }?.asString ?: return null
    return authenticated(request) {
        val items = seedArray("agile_work_items")
        val projectId = values["project_id"]?.asString.orEmpty()
        val number = agileNextNumber(projectId)
        val identifier = (agileProjects(it).firstOrNull { p -> p.string("_id") == projectId }?.string("identifier") ?: "W") + "-" + number
        val item = JsonObject().apply {
            addProperty("_id", "w-new-${items.size() + 1}")
            addProperty("project_id", projectId)
            addProperty("identifier", number)
            addProperty("whole_identifier", identifier)
            add("title", values["title"] ?: JsonPrimitive(""))
            add("type", values["type_id"] ?: values["type"] ?: JsonPrimitive(""))
            addProperty("state_id", seedArray("agile_states").map { s -> s.asJsonObject }
                .firstOrNull { s -> s.string("project_id") == projectId }?.string("_id").orEmpty())
            addProperty("assignee", it.uid)
            addProperty("created_at", System.currentTimeMillis() / 1000)
            addProperty("board_id", boardId)
            add("entry_id", values["entry_id"] ?: JsonPrimitive(""))
            add("swimlane_id", values["swimlane_id"] ?: JsonPrimitive(""))
        }
        items.add(item)
        ok(JsonObject().apply {
            add("value", agileWorkItemJson(item, true))
            add("references", agileWorkItemReferences())
        })
    }
}
