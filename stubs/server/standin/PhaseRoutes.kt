// Stand-in for the product's backend: the detail of a phase or a milestone of a waterfall plan,
// its edits (title, start, due, progress, assignee) and its delete.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// State: the plan items under `agile_plan_items` (seed.create-rows.json); their types under
// `agile_phase_types` (seed.phase.json); the projects under `agile.projects` (seed.json) with the
// permissions of the agile project seed.

internal fun StandInServer.phaseRoute(request: RecordedRequest, path: String): MockResponse? {
    val item = Regex("/api/agile/plan-work-items/([^/]+)").matchEntire(path)
    val field = Regex("/api/agile/plan-work-items/([^/]+)/(title|start|due|progress|assignee)").matchEntire(path)
    return when {
        item != null && request.method == "GET" -> authenticated(request) {
            planItem(item.groupValues[1])?.let { phaseDetail(it) } ?: failure(404, "plan item not found")
        }
        item != null && request.method == "DELETE" -> authenticated(request) {
            val found = planItem(item.groupValues[1]) ?: return@authenticated failure(404, "plan item not found")
            seedArray("agile_plan_items").remove(found)
            value(JsonObject())
        }
        field != null && request.method == "PUT" -> authenticated(request) { session ->
            val found = planItem(field.groupValues[1]) ?: return@authenticated failure(404, "plan item not found")
            val key = field.groupValues[2]
            val given = body(request).get(key)
            if (key == "title" && (given == null || given.isJsonNull || given.asString.isBlank())) return@authenticated failure(400, "title is required")
            if (key == "progress" && (given == null || given.isJsonNull || given.asFloat !in 0f..1f)) return@authenticated failure(400, "progress is 0..1")
            found.add(key, given?.deepCopy())
            found.addProperty("updated_by", session.uid)
            found.addProperty("updated_at", System.currentTimeMillis() / 1000)
            phaseDetail(found)
        }
        else -> null
    }
}

private fun StandInServer.planItem(id: String): JsonObject? =
    seedArray("agile_plan_items").map { it.asJsonObject }.firstOrNull { it.string("_id") == id }

/** The item with its number in the project and its counts; its project, types and parent in references. */
private fun StandInServer.phaseDetail(found: JsonObject): MockResponse {
    val items = seedArray("agile_plan_items").map { it.asJsonObject }
    val projectId = found.string("project_id")
    val inProject = items.filter { it.string("project_id") == projectId }
    return ok(JsonObject().apply {
        add("value", found.deepCopy().apply {
            if (!has("identifier")) addProperty("identifier", inProject.indexOf(found) + 1)
            if (!has("progress")) addProperty("progress", 0)
            add("relation_total", JsonObject().apply {
                addProperty("children", items.count { it.string("parent_id") == found.string("_id") })
                addProperty("work_item", found.array("work_item_ids").size())
                addProperty("deliverable", found.array("deliverable_ids").size())
            })
        })
        add("references", JsonObject().apply {
            add("phase_types", seedArray("agile_phase_types").deepCopy())
            (seed.get("agile")?.asJsonObject ?: JsonObject()).array("projects").map { it.asJsonObject }
                .firstOrNull { it.string("_id") == projectId }?.let { project ->
                    add("project", project.deepCopy().apply {
                        // The member's permissions in the project, as the project page reads them.
                        agileProjectSeed().getAsJsonObject("projects")?.getAsJsonObject(projectId)?.get("permissions")
                            ?.let { add("permissions", it.deepCopy()) }
                    })
                }
            add("parents", JsonArray().apply {
                items.filter { it.string("_id") == found.string("parent_id") }.forEach {
                    add(it.deepCopy().apply { if (!has("identifier")) addProperty("identifier", inProject.indexOf(it) + 1) })
                }
            })
        })
    })
}
