// Stand-in for the product's backend: the settings screens (language and time zone, dismiss team),
// answered from the seed's state.
package standin

import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.settings.json): "team_admin_role_id": the role id that makes a member
// the team's admin. A saved locale and time zone go into the user's "preferences"; a dismissed team
// leaves "teams".

internal fun StandInServer.settingsRoute(request: RecordedRequest, path: String): MockResponse? {
    return when ("${request.method} $path") {
        "PUT /api/typhon/account/locale_and_timezone" -> authenticated(request) { setLocaleAndTimezone(it, body(request)) }
        "DELETE /api/access/team/admin/dismiss" -> authenticated(request) {
            dismissTeam(it, request.url.queryParameter("password").orEmpty())
        }
        else -> null
    }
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
