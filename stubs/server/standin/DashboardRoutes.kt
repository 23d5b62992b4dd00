package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (seed.dashboard.json): `dashboards` [{_id, team_id, name, scope_type}] and `widgets`
// [{_id, dashboard_id, name, type, position, size, config}]. A widget's content is computed from
// the seeded state: agile_project_list gives the team's projects named in config.project_ids,
// wiki_page_list the pages named in config.page_ids,
// teams-topics and product-list the topics and products named in config.topic_ids / product_ids, agile_sprint_burn_down the burn-down of
// the seeded sprint config.sprint_id; any other type gives the widget with its config.

internal fun StandInServer.dashboardRoute(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "GET") return null
    homeRoute(request, path)?.let { return it }
    val widgets = Regex("/api/ladon/dashboards/([^/]+)/widgets").matchEntire(path)
    val content = Regex("/api/ladon/dashboards/([^/]+)/widgets/([^/]+)/content").matchEntire(path)
    val refresh = Regex("/?api/ladon/dashboard/widgets/([^/]+)").matchEntire(path)
    return when {
        path == "/api/ladon/dashboards" -> authenticated(request) { session ->
            value(JsonArray().apply { dashboards(session).forEach { add(it.deepCopy().apply { remove("team_id") }) } })
        }
        widgets != null -> authenticated(request) { session ->
            val dashboardId = widgets.groupValues[1]
            if (dashboards(session).none { it.string("_id") == dashboardId }) return@authenticated failure(404, "dashboard not found")
            value(JsonArray().apply { dashboardWidgets(dashboardId).forEach { add(it) } })
        }
        content != null -> authenticated(request) { session ->
            widgetOf(session, content.groupValues[2])?.let { ok(widgetContent(session, it)) } ?: failure(404, "widget not found")
        }
        refresh != null -> authenticated(request) { session ->
            widgetOf(session, refresh.groupValues[1])?.let { ok(widgetContent(session, it)) } ?: failure(404, "widget not found")
        }
        else -> null
    }
}

internal fun StandInServer.dashboards(session: StandInServer.Session): List<JsonObject> =
    seedArray("dashboards").map { it.asJsonObject }.filter { it.string("team_id") == session.teamId }

internal fun StandInServer.dashboardWidgets(dashboardId: String): List<JsonObject> =
    seedArray("widgets").map { it.asJsonObject }.filter { it.string("dashboard_id") == dashboardId }

/** The widget with this id on one of the session's team's dashboards. */
internal fun StandInServer.widgetOf(session: StandInServer.Session, widgetId: String): JsonObject? {
    val dashboardIds = dashboards(session).map { it.string("_id") }
    return seedArray("widgets").map { it.asJsonObject }
        .firstOrNull { it.string("_id") == widgetId && it.string("dashboard_id") in dashboardIds }
}

internal fun StandInServer.widgetContent(session: StandInServer.Session, widget: JsonObject): JsonObject {
    val config = widget.get("config")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    val ids = { key: String -> config.array(key).map { it.asString } }
    return when (widget.string("type")) {
        "agile_project_list" -> JsonObject().apply {
            add("value", JsonArray().apply {
                agileProjects(session).filter { it.string("_id") in ids("project_ids") }.forEach {
                    add(it.deepCopy().apply { remove("favorited_by"); remove("team_id") })
                }
            })
        }
        "wiki_page_list" -> JsonObject().apply {
            add("value", JsonArray().apply {
                seedArray("pages").map { it.asJsonObject }.filter { it.string("_id") in ids("page_ids") }.forEach { add(it.deepCopy()) }
            })
        }
        "teams-topics" -> JsonObject().apply {
            add("value", JsonArray().apply {
                seedArray("topics").map { it.asJsonObject }.filter { it.string("_id") in ids("topic_ids") }.forEach { add(it.deepCopy()) }
            })
        }
        "product-list" -> JsonObject().apply {
            add("value", JsonArray().apply {
                seedArray("products").map { it.asJsonObject }.filter { it.string("_id") in ids("product_ids") }.forEach { add(it.deepCopy()) }
            })
        }
        "agile_sprint_burn_down" -> JsonObject().apply { add("value", sprintBurnDown(config.string("sprint_id"))) }
        "work_item_list" -> {
            val projectIds = agileProjects(session).map { it.string("_id") }
            val items = seedArray("agile_work_items").map { it.asJsonObject }
                .filter { it.string("_id") in ids("work_item_ids") && it.string("project_id") in projectIds }
            JsonObject().apply {
                add("value", JsonArray().apply { items.forEach { add(withPermissions(it)) } })
                add("references", workItemReferences(items.firstOrNull()?.string("project_id").orEmpty()))
            }
        }
        else -> JsonObject().apply { add("value", widget.deepCopy()) }
    }
}

/**
 * The burn-down of a seeded sprint (`agile_sprints`): one point a day from its start to its due
 * (at most 14), the ideal line falling evenly from the count of its project's work items to none,
 * the remaining line at the items not yet completed (`completed_at`) by that day.
 */
internal fun StandInServer.sprintBurnDown(sprintId: String?): JsonObject {
    val sprint = seedArray("agile_sprints").map { it.asJsonObject }.firstOrNull { it.string("_id") == sprintId }
        ?: return JsonObject()
    val items = seedArray("agile_work_items").map { it.asJsonObject }.filter { it.string("project_id") == sprint.string("project_id") }
    val start = sprint.get("start").asLong
    val due = sprint.get("due").asLong
    val days = minOf(14L, maxOf(1L, (due - start) / 86400)).toInt()
    val format = java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
    return JsonObject().apply {
        add("sprint", JsonObject().apply {
            addProperty("name", sprint.string("name"))
            addProperty("created_at", start)
            addProperty("due", due)
        })
        add("histories", JsonArray().apply {
            for (day in 0..days) {
                val at = start + day * 86400L
                add(JsonObject().apply {
                    addProperty("date", format.format(java.util.Date(at * 1000)))
                    addProperty("expect_remain", items.size * (days - day).toFloat() / days)
                    addProperty("remain", items.count { (it.get("completed_at")?.takeIf { c -> !c.isJsonNull }?.asLong ?: Long.MAX_VALUE) > at })
                })
            }
        })
    }
}
// Seed (seed.home.json): `home_browsed` [{uid, type, id}], newest first: what each user opened
// lately (type project or work_item). Browsed pilots are the user's browsed projects of the
// session's team, browsed pivots the browsed work items of those projects with their projects as
// references; the to-do works (and their count) are the team's work items assigned to the user, not
// deleted; the work calendar gives those whose due date falls between from and to (seconds); the
// work items of "mine" are the user's by relation (api/agile/work-item/{mine,created,assigned,participated}).

internal fun StandInServer.homeRoute(request: RecordedRequest, path: String): MockResponse? = when (path) {
    "/api/ladon/workspace/home/recent/browsed-pilots" -> authenticated(request) { session ->
        val projects = agileProjects(session).associateBy { it.string("_id") }
        ok(JsonObject().apply {
            add("value", JsonArray().apply {
                browsed(session, "project").mapNotNull { projects[it] }.forEach { add(homePilot(it)) }
            })
        })
    }
    "/api/ladon/workspace/home/recent/browsed-pivots" -> authenticated(request) { session ->
        val projects = agileProjects(session).associateBy { it.string("_id") }
        val items = seedArray("agile_work_items").map { it.asJsonObject }.associateBy { it.string("_id") }
        val pivots = browsed(session, "work_item").mapNotNull { items[it] }.filter { it.string("project_id") in projects }
        ok(JsonObject().apply {
            add("value", JsonArray().apply {
                pivots.forEach { item ->
                    add(JsonObject().apply {
                        addProperty("_id", item.string("_id"))
                        addProperty("type", "work_item")
                        addProperty("name", item.string("title"))
                        addProperty("identifier", item.string("whole_identifier"))
                        addProperty("pilot_id", item.string("project_id"))
                    })
                }
            })
            add("references", JsonObject().apply {
                add("pilots", JsonArray().apply {
                    pivots.map { it.string("project_id") }.distinct().forEach { add(homePilot(projects.getValue(it))) }
                })
            })
        })
    }
    "/api/ladon/workspace/home/todo/count" -> authenticated(request) { session ->
        ok(JsonObject().apply {
            add("value", JsonObject().apply { addProperty("works", assignedWorkItems(session).size) })
        })
    }
    "/api/ladon/workspace/home/todo/works" -> authenticated(request) { session -> ok(homeWorks(session, assignedWorkItems(session), "status")) }
    "/api/ladon/workspace/home/work-calendar/items" -> authenticated(request) { session ->
        val from = request.url.queryParameter("from")?.toLongOrNull() ?: 0L
        val to = request.url.queryParameter("to")?.toLongOrNull() ?: Long.MAX_VALUE
        ok(JsonObject().apply {
            add("value", JsonArray().apply {
                assignedWorkItems(session).filter { ((it.get("due") as? JsonObject)?.get("date")?.asLong ?: -1L) in from..to }
                    .forEach { add(homeWork(it)) }
            })
        })
    }
    else -> Regex("/api/agile/work-item/(mine|created|assigned|participated)").matchEntire(path)?.let { relation ->
        authenticated(request) { session -> belongingWorkItems(session, relation.groupValues[1], request) }
    } ?: Regex("/api/ship/(idea|ticket)/(mine|created|assigned|participated)").matchEntire(path)?.let { g ->
        authenticated(request) { session -> belongingShipItems(session, "${g.groupValues[1]}s", g.groupValues[2], request) }
    }
}

/**
 * The team's ideas or tickets ([model]) the user is assigned to, created or takes part in ("mine": any of those), a page
 * as [belongingWorkItems] gives it, with their products as pilots and the model's states as references.
 */
internal fun StandInServer.belongingShipItems(session: StandInServer.Session, model: String, relation: String, request: RecordedRequest): MockResponse {
    val items = shipItems(model).filter { it.string("team") == session.teamId && (it.get("is_deleted")?.asInt ?: 0) == 0 }.filter {
        val assigned = it.string("assignee") == session.uid
        val created = it.string("created_by") == session.uid
        val participated = it.array("participants").any { p -> p.isJsonObject && p.asJsonObject.string("id") == session.uid }
        when (relation) {
            "assigned" -> assigned
            "created" -> created
            "participated" -> participated
            else -> assigned || created || participated
        }
    }
    val index = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    val size = request.url.queryParameter("ps")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
    val states = shipStates(model).map { it.asJsonObject }
    return ok(JsonObject().apply {
        add("value", JsonArray().apply {
            items.drop(index * size).take(size).forEach { item ->
                add(JsonObject().apply {
                    addProperty("_id", item.string("_id"))
                    addProperty("name", item.string("title"))
                    addProperty("identifier", item.string("identifier"))
                    addProperty("pilot_id", item.string("product_id"))
                    addProperty("state_id", item.string("state_id"))
                    states.firstOrNull { it.string("_id") == item.string("state_id") }?.let { add("state_type", it.get("type")) }
                })
            }
        })
        add("references", JsonObject().apply {
            add("pilots", JsonArray().apply {
                seed.array("products").map { it.asJsonObject }.filter { p -> items.any { it.string("product_id") == p.string("_id") } }
                    .forEach { add(JsonObject().apply { addProperty("_id", it.string("_id")); addProperty("name", it.string("name")) }) }
            })
            add("states", JsonArray().apply { states.forEach { add(it) } })
        })
        add("meta", pageMeta((items.size + size - 1) / size))
    })
}

/**
 * The team's work items the user is assigned to, created or takes part in ("mine": any of those), a page
 * (`pi` from 0) of `ps`, with the page count under meta.pagination.
 */
internal fun StandInServer.belongingWorkItems(session: StandInServer.Session, relation: String, request: RecordedRequest): MockResponse {
    val projectIds = agileProjects(session).map { it.string("_id") }
    val assigned = { item: JsonObject -> item.string("assignee") == session.uid }
    val created = { item: JsonObject -> item.string("created_by") == session.uid }
    val participated = { item: JsonObject -> item.array("participants").any { it.isJsonObject && it.asJsonObject.string("uid") == session.uid } }
    val items = seedArray("agile_work_items").map { it.asJsonObject }
        .filter { it.string("project_id") in projectIds && it.string("is_deleted") != "1" }
        .filter {
            when (relation) {
                "assigned" -> assigned(it)
                "created" -> created(it)
                "participated" -> participated(it)
                else -> assigned(it) || created(it) || participated(it)
            }
        }
    val index = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    val size = request.url.queryParameter("ps")?.toIntOrNull() ?: 20
    return ok(homeWorks(session, items.drop(index * size).take(size), "states").apply {
        add("meta", JsonObject().apply {
            add("pagination", JsonObject().apply {
                addProperty("page_index", index)
                addProperty("page_size", size)
                addProperty("count", items.size)
                addProperty("page_count", (items.size + size - 1) / size)
            })
        })
    })
}

/** Work items as the home's lists read them, with the projects and the states they name as references (the states under [statesKey]). */
internal fun StandInServer.homeWorks(session: StandInServer.Session, items: List<JsonObject>, statesKey: String): JsonObject = JsonObject().apply {
    add("value", JsonArray().apply { items.forEach { add(homeWork(it)) } })
    add("references", JsonObject().apply {
        add("pilots", JsonArray().apply {
            agileProjects(session).filter { p -> items.any { it.string("project_id") == p.string("_id") } }.forEach { add(homePilot(it)) }
        })
        add(statesKey, JsonArray().apply {
            seedArray("agile_states").map { it.asJsonObject }
                .filter { s -> items.any { it.string("state_id") == s.string("_id") } }.forEach { add(it.deepCopy()) }
        })
    })
}

/** A work item as the home shows it: its title as name, its type's icon and colour, its state's type, its start and due as it holds them. */
internal fun StandInServer.homeWork(item: JsonObject): JsonObject = JsonObject().apply {
    addProperty("_id", item.string("_id"))
    addProperty("type", "work_item")
    addProperty("name", item.string("title"))
    addProperty("identifier", item.string("whole_identifier"))
    addProperty("pilot_id", item.string("project_id"))
    addProperty("state_id", item.string("state_id"))
    seedArray("agile_work_item_types").map { it.asJsonObject }.firstOrNull { it.string("_id") == item.string("type") }?.let {
        addProperty("icon", it.string("icon"))
        addProperty("color", it.string("color"))
    }
    seedArray("agile_states").map { it.asJsonObject }.firstOrNull { it.string("_id") == item.string("state_id") }?.let { add("state_type", it.get("type")) }
    listOf("start", "due").forEach { key -> item.get(key)?.let { add(key, it.deepCopy()) } }
}

internal fun StandInServer.browsed(session: StandInServer.Session, type: String): List<String> =
    seedArray("home_browsed").map { it.asJsonObject }
        .filter { it.string("uid") == session.uid && it.string("type") == type }.map { it.string("id") }

internal fun StandInServer.assignedWorkItems(session: StandInServer.Session): List<JsonObject> {
    val projectIds = agileProjects(session).map { it.string("_id") }
    return seedArray("agile_work_items").map { it.asJsonObject }
        .filter { it.string("assignee") == session.uid && it.string("project_id") in projectIds && it.string("is_deleted") != "1" }
}

internal fun StandInServer.homePilot(project: JsonObject): JsonObject = JsonObject().apply {
    addProperty("_id", project.string("_id"))
    addProperty("type", "project")
    addProperty("name", project.string("name"))
    addProperty("identifier", project.string("identifier"))
    addProperty("color", project.string("color"))
    addProperty("template_type", project.string("template_type"))
}
