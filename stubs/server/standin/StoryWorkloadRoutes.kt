// Stand-in for the product's backend: the story workload tab of the work item detail.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// A story's tasks are the work items whose parent_id is the story; each task's durations are the
// man hours of its workload records. A task's type is its numeric system type id (task 4), as seeded.

internal fun StandInServer.storyWorkloadRoute(request: RecordedRequest, path: String): MockResponse? = when {
    path == "/api/agile/workload/story-workload-on-principal" && request.method == "GET" ->
        authenticated(request) { storyWorkload(request.url.queryParameter("principal_id").orEmpty()) }
    else -> null
}

/** The story's estimate, what its tasks report and what remains of it, with the tasks. */
internal fun StandInServer.storyWorkload(storyId: String): MockResponse {
    val tasks = seed.array("agile_work_items").map { it.asJsonObject }.filter { it.string("parent_id") == storyId }
        .map { task -> task to workloadRecordsOf(task.string("_id")).sumOf { it.get("man_hour")?.asDouble ?: 0.0 } }
    val estimated = workloadValue(storyId).get("estimated_workload").asDouble
    val reported = tasks.sumOf { it.second }
    return value(JsonObject().apply {
        addProperty("estimated_workload", estimated)
        addProperty("reported_workload", reported)
        addProperty("remaining_workload", maxOf(estimated - reported, 0.0))
        add("tasks", JsonArray().apply {
            tasks.forEach { (task, durations) ->
                add(JsonObject().apply {
                    add("task", JsonObject().apply {
                        addProperty("_id", task.string("_id"))
                        add("type", task.get("type"))
                        addProperty("whole_identifier", task.string("whole_identifier"))
                        addProperty("title", task.string("title"))
                    })
                    addProperty("durations", durations)
                })
            }
        })
    })
}
