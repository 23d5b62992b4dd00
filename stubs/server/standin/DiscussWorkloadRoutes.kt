// Stand-in routes of the discuss and workload screens (issue 16): post lists, topics; workload panel and workbench report.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

/** Routes of the discuss and workload screens, or null for the routes of the others. */
internal fun StandInServer.discussWorkload2Route(request: RecordedRequest, path: String): MockResponse? {
    val topic = Regex("/api/teams/discuss/topics/([^/]+)(/posts)?").matchEntire(path)?.takeIf { it.groupValues[1] != "pilot" }
    val workloadOnPrincipal = Regex("/api/(ship)/workload/workload-on-principal(/expect)?").matchEntire(path)
    return when {
        // The ship pages' workload panel; the agile one stands in StandInServer.
        workloadOnPrincipal != null && request.method == "GET" && workloadOnPrincipal.groupValues[2].isEmpty() ->
            authenticated(request) { workloadOnPrincipal(request) }
        workloadOnPrincipal != null && request.method == "PUT" && workloadOnPrincipal.groupValues[2].isNotEmpty() ->
            authenticated(request) { expectWorkload(request) }
        path == "/api/teams/discuss/posts" && request.method == "GET" -> authenticated(request) { discussPosts(it, request) }
        topic != null && request.method == "GET" -> authenticated(request) { session ->
            val found = seedArray("topics").map { it.asJsonObject }
                .firstOrNull { it.string("identifier") == topic.groupValues[1] || it.string("_id") == topic.groupValues[1] }
            when {
                found == null -> failure(404, "topic not found")
                // The topic with the signed-in user's permission points (seed "topic_permissions").
                topic.groupValues[2].isEmpty() -> value(found.deepCopy().apply {
                    addProperty("permissions", seedArray("topic_permissions").map { it.asJsonObject }
                        .firstOrNull { it.string("topic_id") == found.string("_id") && it.string("uid") == session.uid }
                        ?.string("permissions").orEmpty())
                })
                else -> discussPosts(session, request, found.string("_id"))
            }
        }
        path == "/api/ladon/workload/my-insight/report" && request.method == "POST" ->
            authenticated(request) { myWorkloadReport(it, body(request)) }
        else -> null
    }
}

// Seed "posts": [{_id, topic_id, identifier, title, state (1 in progress, 0 closed), content, created_by,
// created_at, publish_at, business_updated_by, business_updated_at, participants [{id, type}], reactions,
// comments, replies [{_id, post_id, content, created_by, created_at, reactions, comments}]}].

internal fun StandInServer.posts(): List<JsonObject> = seedArray("posts").map { it.asJsonObject }

/** A post as the lists and the detail read it: its reply and comment counts follow its replies and comments. */
internal fun StandInServer.postView(post: JsonObject): JsonObject = post.deepCopy().apply {
    addProperty("reply_count", post.array("replies").size())
    addProperty("comment_count", post.array("comments").size())
}

/** Members (every user) and topics, which posts name by id. */
internal fun StandInServer.postReferences(): JsonObject = JsonObject().apply {
    add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
    add("topics", seedArray("topics").deepCopy())
}

/** The post list of the discuss tab (or of one topic): state, filter type, keywords, sort and paging from the query. */
internal fun StandInServer.discussPosts(session: StandInServer.Session, request: RecordedRequest, topicId: String? = null): MockResponse {
    val url = request.url
    val uid = session.uid
    var posts = posts().filter { topicId == null || it.string("topic_id") == topicId }.filter { post ->
        val open = post.get("state")?.asInt == 1
        when (url.queryParameter("state")) {
            "inProgress" -> open
            "unReply" -> open && post.array("replies").size() == 0
            "closed" -> !open
            else -> true
        }
    }.filter { post ->
        when (url.queryParameter("filter_type")) {
            "my" -> post.string("created_by") == uid
            "participate", "participants" -> post.array("participants").any { it.asJsonObject.string("id") == uid }
            else -> true
        }
    }
    url.queryParameter("keywords")?.takeIf { it.isNotBlank() }?.let { keyword ->
        posts = posts.filter { it.string("title").contains(keyword, ignoreCase = true) }
    }
    val sortBy = url.queryParameter("sort_by") ?: "publish_at"
    val byKey: Comparator<JsonObject> = when (sortBy) {
        "title", "identifier" -> compareBy { it.string(sortBy) }
        "reply_count" -> compareBy { it.array("replies").size() }
        else -> compareBy { it.get(sortBy)?.asLong ?: 0L }
    }
    posts = posts.sortedWith(if (url.queryParameter("sort_direction") == "1") byKey else byKey.reversed())
    val pageSize = url.queryParameter("ps")?.toIntOrNull() ?: 20
    val pageIndex = url.queryParameter("pi")?.toIntOrNull() ?: 0
    val page = posts.drop(pageIndex * pageSize).take(pageSize)
    return ok(JsonObject().apply {
        add("value", JsonArray().apply { page.forEach { add(postView(it)) } })
        add("references", postReferences())
        add("meta", JsonObject().apply {
            add("pagination", JsonObject().apply {
                addProperty("page_index", pageIndex)
                addProperty("page_size", pageSize)
                addProperty("page_count", maxOf(1, (posts.size + pageSize - 1) / pageSize))
                addProperty("count", posts.size)
            })
        })
    })
}

// Seed "workload_principals": [{_id, type, whole_identifier, title}], the objects records are registered on;
// "work_item_types": [{_id, icon, color}].

/**
 * My workload report: the signed-in user's records registered in the range, grouped by the object they
 * are on, each group with its total and its days (each day with its records); newest day first.
 */
internal fun StandInServer.myWorkloadReport(session: StandInServer.Session, body: JsonObject): MockResponse {
    val range = body.getAsJsonObject("query")?.getAsJsonObject("workload_record")?.getAsJsonObject("register_date_range")
    val from = range?.get("from")?.asLong ?: Long.MIN_VALUE
    val to = range?.get("to")?.asLong ?: Long.MAX_VALUE
    val mine = seedArray("workload_records").map { it.asJsonObject }
        .filter { it.string("worker") == session.uid && (it.get("register_date")?.asLong ?: 0L) in from..to }
    val principals = seedArray("workload_principals").map { it.asJsonObject }
    val groups = JsonArray()
    mine.groupBy { it.string("principal_id") }.forEach { (principalId, records) ->
        groups.add(JsonObject().apply {
            add("dimension_entity", principals.firstOrNull { it.string("_id") == principalId }?.deepCopy()
                ?: JsonObject().apply { addProperty("_id", principalId) })
            addProperty("man_hour", records.sumOf { it.get("man_hour")?.asDouble ?: 0.0 })
            add("by_register_days", JsonArray().apply {
                records.groupBy { it.get("register_date")?.asLong ?: 0L }.toSortedMap(reverseOrder()).forEach { (date, dayRecords) ->
                    add(JsonObject().apply {
                        addProperty("date", date)
                        addProperty("man_hour", dayRecords.sumOf { it.get("man_hour")?.asDouble ?: 0.0 })
                        add("records", JsonArray().apply { dayRecords.forEach { add(it.deepCopy()) } })
                    })
                }
            })
        })
    }
    return ok(JsonObject().apply {
        add("value", JsonObject().apply { add("report", JsonObject().apply { add("group_items", groups) }) })
        add("references", JsonObject().apply {
            add("lookups", JsonObject().apply { add("work_item_types", seedArray("work_item_types").deepCopy()) })
        })
    })
}

