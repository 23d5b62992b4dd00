// Stand-in for the product's backend: the main shell's endpoints (notifications of the iris service,
// the app config's tabs, the drawer's cover) answered from the seed's state.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed: "notifications" ({_id, team_id, to, is_read, timestamp, application, event_desc, object,
// pilot, from, ...}); the newest (largest timestamp) come first. A user's "cover" is the file id
// the drawer set last.

internal fun StandInServer.mainShellRoute(request: RecordedRequest, path: String): MockResponse? {
    // The socket.io channel shares the iris address with the HTTP side.
    if (path.startsWith("/socket.io/")) return SocketChannel.of(this).upgrade(request)
    Regex("/api/iris/notifications/([^/]+)/set-read").matchEntire(path)?.takeIf { request.method == "PUT" }?.let { m ->
        return authenticated(request) { setNotificationRead(it, m.groupValues[1]) }
    }
    return when ("${request.method} $path") {
        "GET /api/iris/notifications/recent" -> authenticated(request) { value(notificationsOf(it).take(RECENT_COUNT).toJsonArray()) }
        "GET /api/iris/notifications" -> authenticated(request) { notificationsPage(it, request) }
        "PUT /api/iris/notifications/clear-unreads" -> authenticated(request) { clearUnreads(it) }
        "OPTIONS /api/iris/notifications/clear-unreads" -> authenticated(request) { value(true) }
        "PUT /api/ladon/customization/app-config" -> authenticated(request) { setAppConfig(it, body(request)) }
        "PUT /api/typhon/user/cover" -> authenticated(request) { session ->
            val cover = body(request).string("cover")
            if (cover.isEmpty()) failure(400, "cover is required")
            else user(session.uid)?.let { it.addProperty("cover", cover); value(true) } ?: failure(404, "user not found")
        }
        else -> null
    }
}

private const val RECENT_COUNT = 20

/** The session user's notifications in this team, newest first. */
internal fun StandInServer.notificationsOf(session: StandInServer.Session): List<JsonObject> =
    seed.array("notifications").map { it.asJsonObject }
        .filter { it.string("team_id") == session.teamId && it.string("to") == session.uid }
        .sortedByDescending { it.get("timestamp")?.asLong ?: 0L }

private fun List<JsonObject>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it.deepCopy()) } }

/** A page (pi from 0, ps) of the notifications that pass `filter` (all, unread, pending) and `app`. */
private fun StandInServer.notificationsPage(session: StandInServer.Session, request: RecordedRequest): MockResponse {
    val pi = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    val ps = request.url.queryParameter("ps")?.toIntOrNull() ?: 20
    val filter = request.url.queryParameter("filter")
    val app = request.url.queryParameter("app")?.toIntOrNull()
    val all = notificationsOf(session).filter { n ->
        when (filter) {
            "unread" -> (n.get("is_read")?.asInt ?: 0) == 0
            "pending" -> n.get("is_pending")?.asBoolean == true
            else -> true
        } && (app == null || n.get("application")?.asInt == app)
    }
    return ok(JsonObject().apply {
        add("value", all.drop(pi * ps).take(ps).toJsonArray())
        addProperty("page_index", pi)
        addProperty("page_size", ps)
        addProperty("page_count", (all.size + ps - 1) / ps)
        addProperty("count", all.size)
    })
}

private fun StandInServer.setNotificationRead(session: StandInServer.Session, id: String): MockResponse {
    val notification = notificationsOf(session).firstOrNull { it.string("_id") == id }
        ?: return failure(404, "notification not found")
    notification.addProperty("is_read", 1)
    return value(true)
}

private fun StandInServer.clearUnreads(session: StandInServer.Session): MockResponse {
    notificationsOf(session).forEach { it.addProperty("is_read", 1) }
    return value(true)
}

/**
 * Stores the member's app config as sent; the tabs it names as visible and invisible become its
 * pinned and other tabs, which GET app-config gives back.
 */
private fun StandInServer.setAppConfig(session: StandInServer.Session, body: JsonObject): MockResponse {
    val config = body.get("app_config")?.takeIf { it.isJsonObject }?.asJsonObject?.deepCopy()
        ?: return failure(400, "app_config is required")
    if (config.has("visible_tabs")) {
        config.add("tabs", JsonObject().apply {
            add("pinned", config.array("visible_tabs"))
            add("others", config.array("invisible_tabs"))
        })
    }
    member(session).add("app_config", config)
    return value(true)
}

/** Adds [notification] for the session's user (unread) and pushes it through the socket. */
internal fun StandInServer.pushNotification(uid: String, teamId: String, notification: JsonObject) {
    val stored = notification.deepCopy().apply {
        addProperty("team_id", teamId)
        addProperty("to", uid)
        if (!has("is_read")) addProperty("is_read", 0)
        if (!has("timestamp")) addProperty("timestamp", System.currentTimeMillis() / 1000)
    }
    seedArray("notifications").add(stored)
    SocketChannel.of(this).push(uid, teamId, "notification", JsonArray().apply { add(stored.deepCopy()) })
}
