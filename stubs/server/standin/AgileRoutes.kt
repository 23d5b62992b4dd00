// Stand-in for the product's backend: the agile routes of the model, the projects tab, create project and agile search.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed: `agile.projects` [{_id, team_id, name, template_type, identifier, color, ...,
// favorited_by: [uid]}]; favourites change with the PUT/DELETE below and live in that state.
// seed.agile.json: `agile_global_permissions` {uid: "1000"} (one '0'/'1' per AgileGlobalPermission,
// CREATE_PROJECT first); `agile_work_items` [{_id, project_id, title, type, whole_identifier,
// state_id, description}] and `agile_states` [{_id, name, color}] for the search.

internal fun StandInServer.agileRoute(request: RecordedRequest, path: String): MockResponse? {
    val favorite = Regex("/api/agile/pilot/items/([^/]+)/favorite").matchEntire(path)
    val intro = Regex("/static/agile/assets/images/intro-([a-z]+)\\.svg").matchEntire(path)
    return when {
        request.method == "GET" && path == "/api/agile/pilot" -> authenticated(request) { pilot(it) }
        favorite != null && request.method in setOf("PUT", "DELETE") -> authenticated(request) {
            setFavorite(it, favorite.groupValues[1], request.method == "PUT")
        }
        request.method == "GET" && path == "/api/agile/permission-group/permissions" -> authenticated(request) {
            value((seed.getAsJsonObject("agile_global_permissions") ?: JsonObject()).string(it.uid).ifEmpty { "0000" })
        }
        request.method == "POST" && path == "/api/agile/project" -> authenticated(request) { createProject(it, body(request)) }
        request.method == "GET" && path == "/api/ladon/enterprise-search/work-item" -> authenticated(request) {
            searchWorkItems(it, request.url.queryParameter("keywords").orEmpty(), request.url.queryParameter("dc")?.toIntOrNull() ?: 0)
        }
        request.method == "GET" && path == "/api/agile/recent-browsed/work-items" -> authenticated(request) {
            recentWorkItems(it, request.url.queryParameter("size")?.toIntOrNull() ?: 20)
        }
        // The work item mention picker's search: page `pi` of `ps` hits whose title or identifier holds the keywords.
        request.method == "GET" && path == "/api/agile/work-items/dashboard/search" -> authenticated(request) { session ->
            val keyword = request.url.queryParameter("keywords").orEmpty()
            val size = request.url.queryParameter("ps")?.toIntOrNull() ?: 20
            workItemHits(teamWorkItems(session).filter { it.string("title").contains(keyword, true) || it.string("whole_identifier").contains(keyword, true) }
                .drop((request.url.queryParameter("pi")?.toIntOrNull() ?: 0) * size).take(size))
        }
        request.method == "GET" && intro != null -> introductionImage(intro.groupValues[1])
        else -> null
    }
}

internal fun StandInServer.agileProjects(session: StandInServer.Session): List<JsonObject> = (seed.get("agile")?.asJsonObject ?: JsonObject())
    .array("projects").map { it.asJsonObject }.filter { it.string("team_id") == session.teamId }

internal fun StandInServer.isFavorite(project: JsonObject, uid: String) =
    project.array("favorited_by").any { it.asString == uid }

/** The pilot list: favourites first, then every project, and the projects as references. */
internal fun StandInServer.pilot(session: StandInServer.Session): MockResponse {
    val projects = agileProjects(session)
    val favorites = JsonArray().apply {
        projects.filter { isFavorite(it, session.uid) }.forEach { add(it.string("_id")) }
    }
    val items = JsonArray().apply {
        projects.forEach { add(JsonObject().apply { addProperty("id", it.string("_id")) }) }
    }
    val entities = JsonArray().apply { projects.forEach { add(projectEntity(it, session)) } }
    return ok(JsonObject().apply {
        add("value", JsonObject().apply {
            add("pilot", JsonObject().apply { add("favorites", favorites); add("items", items) })
        })
        add("references", JsonObject().apply { add("entities", entities) })
    })
}

/** A project as the client reads it: no team or favourite list, its favourite flag for this user. */
internal fun StandInServer.projectEntity(project: JsonObject, session: StandInServer.Session): JsonObject =
    project.deepCopy().apply {
        remove("favorited_by")
        remove("team_id")
        addProperty("is_favorites", if (isFavorite(project, session.uid)) 1 else 0)
    }

internal fun StandInServer.setFavorite(session: StandInServer.Session, projectId: String, favorite: Boolean): MockResponse {
    val project = agileProjects(session).firstOrNull { it.string("_id") == projectId }
        ?: return failure(404, "project not found")
    val by = project.array("favorited_by").filter { it.asString != session.uid }
        .let { rest -> JsonArray().apply { rest.forEach { add(it) }; if (favorite) add(session.uid) } }
    project.add("favorited_by", by)
    return value(true)
}

/** Creates a project of the team from the form's fields; an identifier already in use is refused. */
internal fun StandInServer.createProject(session: StandInServer.Session, body: JsonObject): MockResponse {
    val identifier = body.string("identifier")
    if (body.string("name").isEmpty() || identifier.isEmpty()) return failure(400, "name and identifier are required")
    if (agileProjects(session).any { it.string("identifier") == identifier }) return failure(400, "identifier exists")
    val agile = seed.getAsJsonObject("agile") ?: JsonObject().also { seed.add("agile", it) }
    val projects = agile.getAsJsonArray("projects") ?: JsonArray().also { agile.add("projects", it) }
    val now = System.currentTimeMillis() / 1000
    val project = JsonObject().apply {
        addProperty("_id", "5f0d%020x".format(0x1000 + projects.size()))
        addProperty("team_id", session.teamId)
        listOf("name", "identifier", "description", "color", "template_type", "icon").forEach { key ->
            if (body.has(key)) add(key, body.get(key))
        }
        addProperty("name_pinyin", body.string("name").lowercase())
        addProperty("visibility", body.get("visibility")?.asInt ?: 1)
        add("members", body.getAsJsonArray("members") ?: JsonArray())
        addProperty("created_at", now)
        addProperty("updated_at", now)
        add("favorited_by", JsonArray())
    }
    projects.add(project)
    // It starts with what the seed's projects of its template have: their components (with their views) and states;
    // its creator holds its full permissions, and a kanban project has a board with a column for each state.
    val extras = agileProjectSeed().getAsJsonObject("projects")
    projects.map { it.asJsonObject }.firstOrNull { it.string("template_type") == project.string("template_type") && extras?.has(it.string("_id")) == true }
        ?.let { model ->
            val id = project.string("_id")
            val own = projectExtrasFrom(extras!!.getAsJsonObject(model.string("_id")), id)
            own.get("permissions")?.let { own.addProperty("permissions", it.asString.replace('0', '1')) }
            extras.add(id, own)
            // The project itself, as the lists and this answer give it, carries the permissions too.
            own.get("permissions")?.let { project.add("permissions", it) }
            val states = seedArray("agile_states").map { it.asJsonObject }.filter { it.string("project_id") == model.string("_id") }
                .map { it.deepCopy().apply { addProperty("_id", "${string("_id")}-$id"); addProperty("project_id", id) } }
            states.forEach { seedArray("agile_states").add(it) }
            if (project.string("template_type") == "kanban") agileKanbanBoards(model.string("_id")).firstOrNull()?.deepCopy()?.apply {
                addProperty("_id", "${string("_id")}-$id")
                addProperty("project_id", id)
                add("entries", JsonArray().apply { states.forEach { s -> add(JsonObject().apply { addProperty("_id", "e-${s.string("_id")}"); add("name", s.get("name")) }) } })
            }?.let { agileProjectSeed().array("kanban_boards").add(it) }
        }
    return ok(JsonObject().apply { add("value", projectEntity(project, session)) })
}

/** [model]'s permissions, components and views for the project [projectId], each component and view under an id of its own. */
private fun StandInServer.projectExtrasFrom(model: JsonObject, projectId: String): JsonObject = model.deepCopy().apply {
    array("addons").forEach { it.asJsonObject.addProperty("_id", "${it.asJsonObject.string("_id")}-$projectId") }
    add("views", JsonObject().apply {
        model.getAsJsonObject("views")?.entrySet()?.forEach { (addonId, views) ->
            add("$addonId-$projectId", views.deepCopy().asJsonArray.onEach { it.asJsonObject.addProperty("_id", "${it.asJsonObject.string("_id")}-$projectId") })
        }
    })
}

/**
 * The work items of the team's projects that the user opened lately (`home_browsed`), newest first,
 * then the latest created, [size] in all; each as a search hit lists it.
 */
internal fun StandInServer.recentWorkItems(session: StandInServer.Session, size: Int): MockResponse {
    val items = teamWorkItems(session)
    val browsed = browsed(session, "work_item")
    return workItemHits((items.filter { it.string("_id") in browsed }.sortedBy { browsed.indexOf(it.string("_id")) } +
        items.filter { it.string("_id") !in browsed }.sortedByDescending { it.get("created_at")?.asLong ?: 0L }).take(size))
}

/** The work items of the team's projects, neither deleted nor archived. */
internal fun StandInServer.teamWorkItems(session: StandInServer.Session): List<JsonObject> {
    val projectIds = agileProjects(session).map { it.string("_id") }.toSet()
    return seed.array("agile_work_items").map { it.asJsonObject }
        .filter { it.string("project_id") in projectIds && it.string("is_deleted") != "1" && it.string("is_archived") != "1" }
}

/** The items as a search lists its hits: id, type (its key: story, task, ...), identifier, name, state and project. */
internal fun StandInServer.workItemHits(items: List<JsonObject>): MockResponse = value(JsonArray().apply {
    val typeKeys = seed.array("agile_work_item_types").associate { it.asJsonObject.string("_id") to it.asJsonObject.string("key") }
    items.forEach { item ->
        add(JsonObject().apply {
            addProperty("_id", item.string("_id"))
            addProperty("type", typeKeys[item.string("type")] ?: item.string("type"))
            addProperty("identifier", item.string("whole_identifier"))
            addProperty("name", item.string("title"))
            addProperty("state_id", item.string("state_id"))
            addProperty("pilot_id", item.string("project_id"))
        })
    }
})

/**
 * Work items of the team's projects whose title or identifier holds the keyword, 20 a page; the data
 * cursor `dc` is the index of the page's first hit, and the pages list gives each page's cursor.
 */
internal fun StandInServer.searchWorkItems(session: StandInServer.Session, keyword: String, cursor: Int): MockResponse {
    val projects = agileProjects(session)
    val projectIds = projects.map { it.string("_id") }.toSet()
    val hits = seed.array("agile_work_items").map { it.asJsonObject }.filter { item ->
        item.string("project_id") in projectIds && keyword.isNotEmpty() &&
            (item.string("title").contains(keyword, true) || item.string("whole_identifier").contains(keyword, true))
    }
    val pageSize = 20
    val page = hits.drop(cursor).take(pageSize)
    val states = seed.array("agile_states").map { it.asJsonObject }
    fun mark(text: String) = Regex(Regex.escape(keyword), RegexOption.IGNORE_CASE)
        .replace(text) { """<em class="word-highlight">${it.value}</em>""" }
    return ok(JsonObject().apply {
        add("value", JsonArray().apply {
            page.forEach { item ->
                add(JsonObject().apply {
                    addProperty("_id", item.string("_id"))
                    addProperty("type", item.string("type"))
                    addProperty("identifier", item.string("whole_identifier"))
                    addProperty("name", item.string("title"))
                    addProperty("state_id", item.string("state_id"))
                    addProperty("pilot_id", item.string("project_id"))
                    add("highlight", JsonObject().apply {
                        if (item.string("title").contains(keyword, true)) addProperty("name", mark(item.string("title")))
                        if (item.string("whole_identifier").contains(keyword, true)) {
                            addProperty("whole_identifier.text", mark(item.string("whole_identifier")))
                        }
                    })
                })
            }
        })
        add("references", JsonObject().apply {
            add("states", JsonArray().apply {
                states.filter { s -> page.any { it.string("state_id") == s.string("_id") } }.forEach { add(it.deepCopy()) }
            })
            add("pilots", JsonArray().apply {
                projects.filter { p -> page.any { it.string("project_id") == p.string("_id") } }.forEach { add(projectEntity(it, session)) }
            })
            add("properties", JsonArray())
        })
        add("meta", JsonObject().apply {
            add("pagination", JsonObject().apply {
                addProperty("count", hits.size)
                add("pages", JsonArray().apply {
                    (0 until (hits.size + pageSize - 1) / pageSize).forEach { index ->
                        add(JsonObject().apply {
                            addProperty("page_index", index)
                            addProperty("data_cursor", (index * pageSize).toString())
                        })
                    }
                })
            })
        })
    })
}

/** The project template's introduction picture: a plain SVG, one coloured panel a template. */
internal fun introductionImage(template: String): MockResponse {
    val color = mapOf("scrum" to "#6698FF", "kanban" to "#73D897", "waterfall" to "#FFCD5D", "hybrid" to "#FF7575")[template]
        ?: return MockResponse.Builder().code(404).build()
    val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="320" height="160" viewBox="0 0 320 160">""" +
        """<rect x="0" y="0" width="320" height="160" rx="12" fill="$color"/></svg>"""
    return MockResponse.Builder().code(200).addHeader("Content-Type", "image/svg+xml").body(svg).build()
}
