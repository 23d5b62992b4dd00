// Stand-in for the product's backend: a project's basic settings (the project settings page's save).
package standin

import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// State: the team's projects under `agile.projects` (seed.json); the fields sent replace the
// project's own, so the project page and the projects tab read them back.

internal fun StandInServer.projSettingsRoute(request: RecordedRequest, path: String): MockResponse? {
    val projectId = Regex("/api/agile/projects/([^/]+)/basic").matchEntire(path)?.groupValues?.get(1) ?: return null
    if (request.method != "PUT") return null
    return authenticated(request) { session ->
        val project = agileProjects(session).firstOrNull { it.string("_id") == projectId }
            ?: return@authenticated failure(404, "project not found")
        val fields = body(request)
        listOf("name", "identifier", "description", "color").forEach { key -> fields.get(key)?.let { project.add(key, it) } }
        value(true)
    }
}
