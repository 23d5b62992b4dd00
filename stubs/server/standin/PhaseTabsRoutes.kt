// Stand-in for the product's backend: the three tabs of a phase's detail: its child phases and
// milestones, the work items associated with it (attach and detach), and its deliverable targets;
// and the team's phase types.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// State: the plan items under `agile_plan_items` (seed.create-rows.json, seed.phasetabs.json), a
// phase's work items by id in its `work_item_ids` (read from `agile_work_items`); their types under
// `agile_phase_types` (seed.phase.json); deliverable targets under `agile_deliverable_targets`,
// naming the phase by `work_item.ref_id`.

internal fun StandInServer.phaseTabsRoute(request: RecordedRequest, path: String): MockResponse? {
    val children = Regex("/api/agile/plan-work-items/([^/]+)/children").matchEntire(path)
    val associated = Regex("/api/agile/plan-work-items/([^/]+)/associate/work-item").matchEntire(path)
    val attach = Regex("/api/agile/work-items/([^/]+)/associated-work-items").matchEntire(path)
    val detach = Regex("/api/agile/work-items/([^/]+)/disassociation/([^/]+)").matchEntire(path)
    return when {
        path == "/api/agile/phase-types" && request.method == "GET" -> authenticated(request) {
            value(seedArray("agile_phase_types").deepCopy())
        }
        children != null && request.method == "GET" -> authenticated(request) {
            val found = tabsPlanItem(children.groupValues[1]) ?: return@authenticated failure(404, "plan item not found")
            ok(JsonObject().apply {
                add("value", JsonObject().apply {
                    add("phases", JsonArray().apply {
                        seedArray("agile_plan_items").map { it.asJsonObject }
                            .filter { it.string("parent_id") == found.string("_id") }
                            .sortedBy { it.get("position")?.asInt ?: 0 }.forEach { add(it.deepCopy()) }
                    })
                })
                add("references", JsonObject().apply { add("phase_types", seedArray("agile_phase_types").deepCopy()) })
            })
        }
        associated != null && request.method == "GET" -> authenticated(request) {
            val found = tabsPlanItem(associated.groupValues[1]) ?: return@authenticated failure(404, "plan item not found")
            // Attached ones by id, and those created in the phase (their phase_id names it).
            val attached = found.array("work_item_ids").mapNotNull { agileSeedWorkItem(it.asString) }
            workItemsWithReferences(attached + seed.array("agile_work_items").map { it.asJsonObject }
                .filter { it.string("phase_id") == found.string("_id") && it !in attached })
        }
        // Attach and detach answer here only for a plan item; a work item's go on to its own routes.
        attach != null && request.method == "PUT" && tabsPlanItem(attach.groupValues[1]) != null -> authenticated(request) {
            val found = tabsPlanItem(attach.groupValues[1])!!
            val ids = found.getAsJsonArray("work_item_ids") ?: JsonArray().also { found.add("work_item_ids", it) }
            val given = body(request).array("work_item_ids").map { it.asString }
            if (given.any { agileSeedWorkItem(it) == null }) return@authenticated failure(404, "work item not found")
            given.filter { id -> ids.none { it.asString == id } }.forEach { ids.add(it) }
            value(true)
        }
        detach != null && request.method == "DELETE" && tabsPlanItem(detach.groupValues[1]) != null -> authenticated(request) {
            val ids = tabsPlanItem(detach.groupValues[1])!!.getAsJsonArray("work_item_ids")
            val gone = ids?.firstOrNull { it.asString == detach.groupValues[2] }
                ?: return@authenticated failure(404, "work item not associated")
            ids.remove(gone)
            value(true)
        }
        path == "/api/agile/deliverable-targets" && request.method == "GET" -> authenticated(request) {
            val refId = request.url.queryParameter("work_item_id").orEmpty()
            val targets = seedArray("agile_deliverable_targets").map { it.asJsonObject }
                .filter { it.getAsJsonObject("work_item")?.string("ref_id") == refId && it.string("is_deleted") != "1" }
                .sortedByDescending { it.get("created_at")?.asLong ?: 0L }
            ok(JsonObject().apply {
                add("value", JsonArray().apply { targets.forEach { add(it.deepCopy()) } })
                add("references", JsonObject().apply {
                    // The item the targets name: a plan item, or a work item of the agile seeds.
                    add("work_items", JsonArray().apply {
                        (tabsPlanItem(refId) ?: agileSeedWorkItem(refId))?.let { add(it.deepCopy()) }
                    })
                    add("lookups", JsonObject().apply {
                        add("work_item_types", seed.array("agile_work_item_types").deepCopy())
                        add("pages", JsonArray())
                        add("attachments", JsonArray())
                    })
                })
            })
        }
        else -> null
    }
}

private fun StandInServer.tabsPlanItem(id: String): JsonObject? =
    seedArray("agile_plan_items").map { it.asJsonObject }.firstOrNull { it.string("_id") == id }

