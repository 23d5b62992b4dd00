// Stand-in for the product's backend: the agile work item pickers (the candidates that the relation, child,
// dependency and parent selectors offer), computed from the work items of `agile_work_items`.
package standin

import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

internal fun StandInServer.agileWorkItemPickerRoute(request: RecordedRequest, path: String): MockResponse? {
    if (request.method != "GET") return null
    val query = request.url
    val items = seed.array("agile_work_items").map { it.asJsonObject }
    // The parent picker of the create form: the project's items of the parent type.
    if (path == "/api/agile/work-items" && query.queryParameter("category") == "parent") return authenticated(request) {
        val projectId = query.queryParameter("view[pilot_ids][0]") ?: query.queryParameter("project_id")
        pickerPage(request, items.filter { it.string("project_id") == projectId && it.string("type") == query.queryParameter("work_item_type") })
    }
    val picker = Regex("/api/agile/work-items/([^/]+)/(relate-able/work-items|child-or-parent/work-items|dependency/work-item-options)")
        .matchEntire(path) ?: return null
    return authenticated(request) {
        val workItem = agileSeedWorkItem(picker.groupValues[1]) ?: return@authenticated failure(404, "work item not found")
        val id = workItem.string("_id")
        // Items already at the other end of a relation, a dependency or the parent link are not offered again.
        val taken = when (picker.groupValues[2]) {
            "relate-able/work-items" -> seedArray("agile_work_item_relations").map { it.asJsonObject }
                .filter { it.string("origin_id") == id }.map { it.string("target_id") }
            "dependency/work-item-options" -> seedArray("agile_work_item_dependencies").map { it.asJsonObject }
                .filter { it.string("origin_id") == id || it.string("target_id") == id }
                .flatMap { listOf(it.string("origin_id"), it.string("target_id")) }
            else -> items.filter { it.string("parent_id") == id }.map { it.string("_id") } + workItem.string("parent_id")
        }
        val type = query.queryParameter("work_item_type")
        pickerPage(request, items.filter { item ->
            item.string("_id") != id && item.string("_id") !in taken &&
                (type == null || item.string("type") == type) &&
                query.queryParameter("project_id").let { it == null || item.string("project_id") == it }
        })
    }
}

/** The candidates that hold the request's keywords in their identifier or title, `ps` of them from page `pi`. */
private fun StandInServer.pickerPage(request: RecordedRequest, candidates: List<JsonObject>): MockResponse {
    val keywords = request.url.queryParameter("keywords").orEmpty()
    val pageSize = request.url.queryParameter("ps")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
    val pageIndex = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    val found = candidates.filter { keywords.isEmpty() || listOf("whole_identifier", "title").any { key -> it.string(key).contains(keywords, ignoreCase = true) } }
    return workItemsWithReferences(found.drop(pageIndex * pageSize).take(pageSize), pageCount = (found.size + pageSize - 1) / pageSize)
}
