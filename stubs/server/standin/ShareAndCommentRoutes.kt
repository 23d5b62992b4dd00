package standin

import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import java.text.SimpleDateFormat
import java.util.Date

// A wiki page's public link (the reader's share slide)
// A shared page holds "is_shared": 1 and its "shared_setting" {_id, name, parent_id, pwd, enable_pwd,
// enable_expired, link, expired_status, pilot_id}; POST turns it on, DELETE off, PUT sets the password
// and expiry switches (a switched-on password gets a fresh one), PUT .../reset-pwd gives a fresh password
// and PUT .../set-expired stores {"expired": {date (seconds), with_time}} with its day as expired_status.
// Each answers with the setting.

internal fun StandInServer.pageShareRoute(request: RecordedRequest, path: String): MockResponse? {
    workItemShipRelation(request, path)?.let { return it }
    shipComment(request, path)?.let { return it }
    val match = Regex("/api/wiki/pages/([^/]+)/shared-setting(/reset-pwd|/set-expired)?").matchEntire(path) ?: return null
    val (pageId, action) = match.groupValues.let { it[1] to it[2] }
    return authenticated(request) { session ->
        val page = wikiPages().firstOrNull { it.string("_id") == pageId } ?: return@authenticated failure(404, "page not found")
        val setting = page.getAsJsonObject("shared_setting") ?: JsonObject().apply {
            addProperty("_id", pageId)
            addProperty("name", page.string("name"))
            addProperty("parent_id", page.string("parent_id"))
            addProperty("pwd", "")
            addProperty("enable_pwd", 0)
            addProperty("enable_expired", 0)
            addProperty("link", "${baseUrl}wiki/shared/$pageId")
            addProperty("expired_status", "")
            addProperty("pilot_id", session.uid)
        }
        if (action.isNotEmpty() && (request.method != "PUT" || page.get("is_shared")?.asInt != 1)) return@authenticated failure(400, "page not shared")
        when {
            action == "/reset-pwd" -> setting.addProperty("pwd", ((1000..9999) - setting.string("pwd").toIntOrNull()).random().toString())
            action == "/set-expired" -> {
                val expired = body(request).getAsJsonObject("expired") ?: return@authenticated failure(400, "expired required")
                val date = expired.get("date")?.asLong ?: 0L
                setting.add("expired", expired)
                setting.addProperty("expired_status", if (date > 0) SimpleDateFormat("yyyy-MM-dd").format(Date(date * 1000)) else "")
            }
            request.method == "POST" -> { page.addProperty("is_shared", 1); page.add("shared_setting", setting) }
            request.method == "DELETE" -> { page.addProperty("is_shared", 0); page.remove("shared_setting") }
            request.method == "PUT" -> {
                if (page.get("is_shared")?.asInt != 1) return@authenticated failure(400, "page not shared")
                val body = body(request)
                val enablePwd = body.get("enable_pwd")?.asInt ?: 0
                setting.addProperty("enable_expired", body.get("enable_expired")?.asInt ?: 0)
                if (enablePwd == 1 && setting.get("enable_pwd").asInt == 0) setting.addProperty("pwd", (1000..9999).random().toString())
                if (enablePwd == 0) setting.addProperty("pwd", "")
                setting.addProperty("enable_pwd", enablePwd)
            }
            else -> return@authenticated failure(405, "method not allowed")
        }
        value(setting.deepCopy())
    }
}

// A work item's ideas and tickets tabs link one (its id joins the item's work_item_ids) or detach one
internal fun StandInServer.workItemShipRelation(request: RecordedRequest, path: String): MockResponse? {
    val query = request.url
    if (path != "/api/ladon/relation" || request.method !in setOf("POST", "DELETE") || query.queryParameter("principal_name") != "work_item") return null
    val target = query.queryParameter("target_name")?.takeIf { it == "idea" || it == "ticket" } ?: return null
    return authenticated(request) {
        // Linking adds the work item to each target's work_item_ids.
        if (request.method == "POST") {
            val targets = body(request).array("target_ids").map { shipItem("${target}s", it.asString) ?: return@authenticated failure(404, "$target not found") }
            targets.forEach { item ->
                val linked = item.array("work_item_ids").also { if (!item.has("work_item_ids")) item.add("work_item_ids", it) }
                if (linked.none { it.asString == query.queryParameter("principal_id") }) linked.add(query.queryParameter("principal_id"))
            }
            return@authenticated ok(JsonObject())
        }
        val item = shipItem("${target}s", query.queryParameter("target_id").orEmpty()) ?: return@authenticated failure(404, "$target not found")
        val linked = item.array("work_item_ids")
        linked.firstOrNull { it.asString == query.queryParameter("principal_id") }?.let { linked.remove(it) }
            ?: return@authenticated failure(404, "relation not found")
        ok(JsonObject())
    }
}

// An idea's or ticket's comments (the comments sheet): sent into the item's "comments", which
// GET .../comments lists (ShipRoutes); only its author deletes one.
internal fun StandInServer.shipComment(request: RecordedRequest, path: String): MockResponse? {
    val send = Regex("/api/ship/(ideas|tickets)/([^/]+)/comment").matchEntire(path)?.takeIf { request.method == "POST" }
    val delete = Regex("/api/ship/(ideas|tickets)/([^/]+)/comments/([^/]+)").matchEntire(path)?.takeIf { request.method == "DELETE" }
    val (model, id) = (send ?: delete ?: return null).groupValues.let { it[1] to it[2] }
    return authenticated(request) { session ->
        val item = shipItem(model, id) ?: return@authenticated failure(404, "not found")
        val comments = item.array("comments").also { if (!item.has("comments")) item.add("comments", it) }
        if (delete != null) {
            val index = comments.indexOfFirst { it.asJsonObject.string("_id") == delete.groupValues[3] }
            if (index < 0) return@authenticated failure(404, "comment not found")
            if (comments[index].asJsonObject.string("created_by") != session.uid) return@authenticated failure(403, "not the author")
            comments.remove(index)
            return@authenticated value(JsonObject().apply { addProperty("_id", delete.groupValues[3]); addProperty("is_deleted", 1) })
        }
        val body = body(request)
        val content = body.get("content")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 } ?: return@authenticated failure(400, "content required")
        val comment = newComment(session, body, content)
        comments.add(comment)
        value(comment)
    }
}
