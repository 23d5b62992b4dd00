// Stand-in for the product's backend: the settings screens (language and time zone, dismiss team,
// personal settings and avatar) and the guide's blog and help pages, answered from the seed's state.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.settings.json): "team_admin_role_id": the role id that makes a member
// the team's admin. A saved locale and time zone go into the user's "preferences"; a dismissed team
// leaves "teams". "profiles" ({uid, team_id, gender, employee_number, department_id, job_id}) with
// "jobs" ({_id, name}) and "departments" give the personal settings; a saved name goes to the user.
// "articles" ({id, title, custom_excerpt, feature_image, slug, tags, html}) are the blog's posts, served
// in the Ghost content API's shape (no envelope) at the address the guide setting names; "help_pages"
// ({path, title, html}) are the help pages.

internal fun StandInServer.settingsRoute(request: RecordedRequest, path: String): MockResponse? {
    return when ("${request.method} $path") {
        "PUT /api/typhon/account/locale_and_timezone" -> authenticated(request) { setLocaleAndTimezone(it, body(request)) }
        "DELETE /api/access/team/admin/dismiss" -> authenticated(request) {
            dismissTeam(it, body(request).string("password"))
        }
        "GET /api/typhon/account/profile" -> authenticated(request) { accountProfile(it) }
        "PUT /api/typhon/account/profile" -> authenticated(request) { setAccountProfile(it, body(request)) }
        "PUT /api/typhon/account/avatar" -> authenticated(request) { setAvatar(it, body(request)) }
        "GET /ghost/api/v3/content/posts/" -> articles(request)
        else -> guidePage(request, path)
    }
}

internal fun StandInServer.memberProfile(session: StandInServer.Session): JsonObject? = seed.array("profiles")
    .map { it.asJsonObject }.firstOrNull { it.string("uid") == session.uid && it.string("team_id") == session.teamId }

internal fun StandInServer.accountProfile(session: StandInServer.Session): MockResponse {
    val user = user(session.uid) ?: return failure(404, "user not found")
    val profile = memberProfile(session) ?: JsonObject()
    fun named(key: String, id: String) = seed.array(key).map { it.asJsonObject }.firstOrNull { it.string("_id") == id }
        ?.let { JsonObject().apply { addProperty("_id", id); addProperty("name", it.string("name")) } }
    return ok(JsonObject().apply {
        add("value", JsonObject().apply {
            addProperty("uid", user.string("uid"))
            addProperty("name", user.string("name"))
            addProperty("display_name", user.string("display_name"))
            profile.get("gender")?.let { add("gender", it) }
            addProperty("employee_number", profile.string("employee_number"))
            addProperty("department_id", profile.string("department_id"))
            addProperty("job_id", profile.string("job_id"))
        })
        add("references", JsonObject().apply {
            named("departments", profile.string("department_id"))?.let { add("department", it) }
            named("jobs", profile.string("job_id"))?.let { add("job", it) }
        })
    })
}

/** The name and the gender are the user's to change; the department, job and number stay the team's. */
internal fun StandInServer.setAccountProfile(session: StandInServer.Session, body: JsonObject): MockResponse {
    val name = body.string("display_name")
    if (name.isBlank()) return failure(400, "display_name is required")
    val user = user(session.uid) ?: return failure(404, "user not found")
    user.addProperty("display_name", name)
    val profile = memberProfile(session) ?: JsonObject().apply {
        addProperty("uid", session.uid)
        addProperty("team_id", session.teamId)
        seedArray("profiles").add(this)
    }
    body.get("gender")?.takeIf { !it.isJsonNull }?.let { profile.add("gender", it) }
    return value(true)
}

internal fun StandInServer.setAvatar(session: StandInServer.Session, body: JsonObject): MockResponse {
    val avatar = body.string("avatar")
    if (avatar.isBlank()) return failure(400, "avatar is required")
    val user = user(session.uid) ?: return failure(404, "user not found")
    user.addProperty("avatar", avatar)
    return value(true)
}

/** Ghost's content API: the posts tagged as `filter=tag:<key>` asks, `limit` a page, pages from 1. */
internal fun StandInServer.articles(request: RecordedRequest): MockResponse {
    val tag = request.url.queryParameter("filter").orEmpty().removePrefix("tag:")
    val limit = request.url.queryParameter("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 15
    val page = request.url.queryParameter("page")?.toIntOrNull()?.takeIf { it > 0 } ?: 1
    val tagged = seed.array("articles").map { it.asJsonObject }.filter { article -> article.array("tags").any { it.asString == tag } }
    val pages = (tagged.size + limit - 1) / limit
    val host = baseUrl.removeSuffix("/")
    val posts = JsonArray().apply {
        tagged.drop((page - 1) * limit).take(limit).forEach { article ->
            add(JsonObject().apply {
                listOf("id", "title", "custom_excerpt").forEach { addProperty(it, article.string(it)) }
                addProperty("feature_image", "$host/content/images/${article.string("id")}.png")
                addProperty("url", "$host/${article.string("slug")}/")
            })
        }
    }
    return MockResponse.Builder()
        .addHeader("Content-Type", "application/json; charset=utf-8")
        .body(JsonObject().apply {
            add("posts", posts)
            add("meta", JsonObject().apply {
                add("pagination", JsonObject().apply {
                    addProperty("page", page)
                    addProperty("limit", limit)
                    addProperty("pages", pages)
                    addProperty("total", tagged.size)
                })
            })
        }.toString())
        .build()
}

/** An article's page (`/<slug>/`) or a help page (its path), as HTML. */
internal fun StandInServer.guidePage(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "GET") return null
    val page = seed.array("articles").map { it.asJsonObject }.firstOrNull { path == "/${it.string("slug")}/" }
        ?: seed.array("help_pages").map { it.asJsonObject }.firstOrNull { it.string("path") == path }
        ?: return null
    return MockResponse.Builder()
        .addHeader("Content-Type", "text/html; charset=utf-8")
        .body("<html><head><title>${page.string("title")}</title></head><body>${page.string("html")}</body></html>")
        .build()
}

internal fun StandInServer.setLocaleAndTimezone(session: StandInServer.Session, body: JsonObject): MockResponse {
    val locale = body.string("locale")
    val timezone = body.string("timezone")
    if (locale.isEmpty() || timezone.isEmpty()) return failure(400, "locale and timezone are required")
    val user = user(session.uid) ?: return failure(404, "user not found")
    user.add("preferences", JsonObject().apply {
        addProperty("locale", locale)
        addProperty("timezone", timezone)
    })
    return value(true)
}

/** Only an admin of the session's team whose password (MD5, as the app sends it) matches dismisses it. */
internal fun StandInServer.dismissTeam(session: StandInServer.Session, passwordMd5: String): MockResponse {
    val adminRole = seed.get("team_admin_role_id")?.asString.orEmpty()
    if (member(session).array("role_ids").none { it.asString == adminRole }) {
        return failure(403, "only the team's admin can dismiss it")
    }
    val user = user(session.uid) ?: return failure(404, "user not found")
    if (!passwordMd5.equals(passwordMd5(user), ignoreCase = true)) return failure(2000006, "wrong password")
    val teams = seed.array("teams")
    teams.remove(teams.first { it.asJsonObject.string("_id") == session.teamId })
    return value(true)
}
