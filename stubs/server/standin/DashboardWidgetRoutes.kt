package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// The widget computedWidgetTypes the dashboard route gives no content of, computed from the seeded state
// (seed.dashboard-widgets.json adds such widgets to the dashboard Team): agile_sprint_list the sprints named in
// config.sprint_ids (with the team's users as references), wiki_space_list the spaces of
// config.space_ids, idea-list / ticket-list the ideas / tickets of config.idea_ids / ticket_ids as the
// ship lists give them, post-list the posts of config.post_ids as the discuss list gives them,
// general_attachment config.content, files and links with the pages of config.page_ids (a link's
// url relative to the stand-in), general_tip config's title, cover and link, and
// agile_sprint_work_progress each assignee's remaining and total work items of the sprint's project.
// Both the content and the refresh paths answer; any other type is left to the dashboard route.

private val computedWidgetTypes = setOf("agile_sprint_list", "wiki_space_list", "idea-list", "ticket-list", "post-list", "general_attachment", "general_tip", "agile_sprint_work_progress")

internal fun StandInServer.dashboardWidgetRoute(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "GET") return null
    val widgetId = Regex("/api/ladon/dashboards/[^/]+/widgets/([^/]+)/content").matchEntire(path)?.groupValues?.get(1)
        ?: Regex("/?api/ladon/dashboard/widgets/([^/]+)").matchEntire(path)?.groupValues?.get(1)
        ?: return null
    val type = seedArray("widgets").map { it.asJsonObject }.firstOrNull { it.string("_id") == widgetId }?.string("type")
    if (type !in computedWidgetTypes) return null
    return authenticated(request) { session ->
        val widget = widgetOf(session, widgetId) ?: return@authenticated failure(404, "widget not found")
        val config = widget.get("config")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val ids = { key: String -> config.array(key).map { it.asString } }
        val seeded = { key: String, idsKey: String -> seedArray(key).map { it.asJsonObject }.filter { it.string("_id") in ids(idsKey) } }
        when (type) {
            "agile_sprint_list" -> ok(JsonObject().apply {
                add("value", JsonArray().apply { seeded("agile_sprints", "sprint_ids").forEach { add(it.deepCopy()) } })
                add("references", JsonArray().apply { teamMembers(session).forEach { add(it) } })
            })
            "wiki_space_list" -> value(JsonArray().apply { seeded("spaces", "space_ids").forEach { add(it.deepCopy()) } })
            "idea-list" -> fullShipItems(session, "ideas", seeded("ideas", "idea_ids"), single = false)
            "ticket-list" -> fullShipItems(session, "tickets", seeded("tickets", "ticket_ids"), single = false)
            "post-list" -> ok(JsonObject().apply {
                add("value", JsonArray().apply { seeded("posts", "post_ids").forEach { add(postView(it)) } })
                add("references", postReferences())
            })
            "general_attachment" -> value(JsonObject().apply {
                addProperty("content", config.string("content"))
                add("files", config.array("files").deepCopy())
                add("links", JsonArray().apply {
                    config.array("links").forEach { link ->
                        add(link.asJsonObject.deepCopy().apply { addProperty("url", baseUrl + link.asJsonObject.string("url").removePrefix("/")) })
                    }
                })
                add("pages", JsonArray().apply { seeded("pages", "page_ids").forEach { add(it.deepCopy()) } })
            })
            "general_tip" -> value(JsonObject().apply {
                listOf("title", "cover", "link").forEach { addProperty(it, config.string(it)) }
            })
            else -> sprintWorkProgress(config.string("sprint_id"))
        }
    }
}

/** The sprint's dates and, per assignee of its project's work items, how many of them remain undone. */
internal fun StandInServer.sprintWorkProgress(sprintId: String?): MockResponse {
    val sprint = seedArray("agile_sprints").map { it.asJsonObject }.firstOrNull { it.string("_id") == sprintId }
        ?: return failure(404, "sprint not found")
    val project = (seed.get("agile")?.asJsonObject ?: JsonObject()).array("projects").map { it.asJsonObject }
        .firstOrNull { it.string("_id") == sprint.string("project_id") }
    val items = seedArray("agile_work_items").map { it.asJsonObject }.filter { it.string("project_id") == sprint.string("project_id") }
    return ok(JsonObject().apply {
        add("value", JsonObject().apply {
            add("sprint", JsonObject().apply {
                addProperty("name", sprint.string("name"))
                addProperty("created_at", sprint.get("start").asLong)
                addProperty("due", sprint.get("due").asLong)
            })
            add("work_progress", JsonArray().apply {
                items.groupBy { it.string("assignee") }.forEach { (assignee, own) ->
                    add(JsonObject().apply {
                        val member = assignee.takeIf { it.isNotEmpty() }?.let { user(it) }
                        if (member != null) add("member", profile(member)) else add("member", com.google.gson.JsonNull.INSTANCE)
                        addProperty("remain", own.count { it.get("completed_at")?.isJsonNull != false })
                        addProperty("total", own.size)
                    })
                }
            })
        })
        add("references", JsonObject().apply { project?.let { add("project", it.deepCopy()) } })
    })
}
