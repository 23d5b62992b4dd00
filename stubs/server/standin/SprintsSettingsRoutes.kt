// Stand-in for the product's backend: a project's members (the project settings' members screen,
// and their uids for the user pickers of the project's work items).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// State: `agile_project_members` {project id -> [uid]}, kept in the seed; a project not listed
// there has every seeded user as a member (as its detail's `members` reference says).

internal fun StandInServer.sprintsSettingsRoute(request: RecordedRequest, path: String): MockResponse? {
    Regex("/api/agile/projects/([^/]+)/member-uids").matchEntire(path)?.takeIf { request.method == "GET" }?.let { m ->
        return authenticated(request) { value(JsonArray().apply { projectMemberIds(m.groupValues[1]).forEach { add(it) } }) }
    }
    val projectId = Regex("/api/agile/projects/([^/]+)/members").matchEntire(path)?.groupValues?.get(1) ?: return null
    return when (request.method) {
        "GET" -> authenticated(request) {
            value(JsonArray().apply { projectMemberIds(projectId).mapNotNull { user(it) }.forEach { add(profile(it)) } })
        }
        "PUT" -> authenticated(request) {
            val uids = body(request).array("uids").map { it.asString }.filter { user(it) != null }
            projectMembers().add(projectId, JsonArray().apply { uids.forEach { add(it) } })
            value(true)
        }
        else -> null
    }
}

private fun StandInServer.projectMembers(): JsonObject =
    seed.getAsJsonObject("agile_project_members") ?: JsonObject().also { seed.add("agile_project_members", it) }

private fun StandInServer.projectMemberIds(projectId: String): List<String> =
    projectMembers().getAsJsonArray(projectId)?.map { it.asString } ?: users().map { it.string("uid") }
