// Stand-in routes of the discuss and workload screens: post lists, topics, search; workload panel and workbench.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

/** Routes of the discuss and workload screens, or null for the routes of the others. */
internal fun StandInServer.discussWorkloadRoute(request: RecordedRequest, path: String): MockResponse? {
    discussDetailRoute(request, path)?.let { return it }
    val topic = Regex("/api/teams/discuss/topics/([^/]+)(/posts)?").matchEntire(path)?.takeIf { it.groupValues[1] != "pilot" }
    val createPost = Regex("/api/teams/discuss/topics/([^/]+)/post").matchEntire(path)
    val workloadOnPrincipal = Regex("/api/(ship)/workload/workload-on-principal(/expect)?").matchEntire(path)
    val reRegister = Regex("/api/ladon/workload/register/re-register/([^/]+)").matchEntire(path)
    return when {
        // The ship pages' workload panel; the agile one stands in StandInServer.
        workloadOnPrincipal != null && request.method == "GET" && workloadOnPrincipal.groupValues[2].isEmpty() ->
            authenticated(request) { workloadOnPrincipal(request) }
        workloadOnPrincipal != null && request.method == "PUT" && workloadOnPrincipal.groupValues[2].isNotEmpty() ->
            authenticated(request) { expectWorkload(request) }
        path == "/api/teams/discuss/posts" && request.method == "GET" -> authenticated(request) { discussPosts(it, request) }
        createPost != null && request.method == "POST" -> authenticated(request) { createPost(it, createPost.groupValues[1], body(request)) }
        topic != null && request.method == "GET" -> authenticated(request) { session ->
            val found = seedArray("topics").map { it.asJsonObject }
                .firstOrNull { it.string("identifier") == topic.groupValues[1] || it.string("_id") == topic.groupValues[1] }
            when {
                found == null -> failure(404, "topic not found")
                // The topic with the signed-in user's permission points (seed "topic_permissions").
                topic.groupValues[2].isEmpty() -> value(found.deepCopy().apply {
                    addProperty("permissions", topicPermissions(session.uid, found.string("_id")))
                })
                else -> discussPosts(session, request, found.string("_id"))
            }
        }
        path == "/api/ladon/enterprise-search/post" && request.method == "GET" -> authenticated(request) { searchPosts(request) }
        path == "/api/ladon/workload/my-insight/report" && request.method == "POST" ->
            authenticated(request) { myWorkloadReport(it, body(request)) }
        path == "/api/ladon/workload-logs/mine" && request.method == "POST" -> authenticated(request) { myWorkloadLogs(it, body(request)) }
        reRegister != null && request.method == "POST" -> authenticated(request) { reRegisterWorkload(reRegister.groupValues[1], body(request)) }
        else -> null
    }
}

// Seed "posts": [{_id, topic_id, identifier, title, state (1 in progress, 0 closed), content, created_by,
// created_at, publish_at, business_updated_by, business_updated_at, participants [{id, type}], reactions,
// comments, replies [{_id, post_id, content, created_by, created_at, reactions, comments}]}].

/** The signed-in user's permission points in a topic (seed "topic_permissions"), empty for none. */
internal fun StandInServer.topicPermissions(uid: String, topicId: String): String = seedArray("topic_permissions")
    .map { it.asJsonObject }.firstOrNull { it.string("topic_id") == topicId && it.string("uid") == uid }?.string("permissions").orEmpty()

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

// Seed "workload_principals": [{_id, type, whole_identifier, title, pilot_id?}], the objects records are registered on;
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

/** An edited record (by its changeset): the form's values replace the stored ones; answered as a registration. */
internal fun StandInServer.reRegisterWorkload(changesetId: String, body: JsonObject): MockResponse {
    val record = seedArray("workload_records").map { it.asJsonObject }.firstOrNull { it.string("changeset_id") == changesetId }
        ?: return failure(404, "record not found")
    body.entrySet().filter { it.key !in setOf("_id", "changeset_id") }.forEach { record.add(it.key, it.value) }
    return registered()
}

/**
 * The discuss search: posts whose title or content text holds the keywords, the hits wrapped as the
 * app highlights them; their topics as pilots; one data cursor a page.
 */
internal fun StandInServer.searchPosts(request: RecordedRequest): MockResponse {
    val keyword = request.url.queryParameter("keywords").orEmpty()
    val pageSize = request.url.queryParameter("ps")?.toIntOrNull() ?: 20
    val pageIndex = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    fun mark(text: String) = text.replace(Regex(Regex.escape(keyword), RegexOption.IGNORE_CASE)) { "<em class=\"word-highlight\">${it.value}</em>" }
    fun textOf(post: JsonObject) = post.get("content")?.toString().orEmpty().let { raw ->
        Regex("\"text\":\"([^\"]*)\"").findAll(raw).joinToString(" ") { it.groupValues[1] }
    }
    val hits = if (keyword.isBlank()) emptyList() else posts().filter {
        it.string("title").contains(keyword, ignoreCase = true) || textOf(it).contains(keyword, ignoreCase = true)
    }
    val page = hits.drop(pageIndex * pageSize).take(pageSize)
    return ok(JsonObject().apply {
        add("value", JsonArray().apply {
            page.forEach { post ->
                add(JsonObject().apply {
                    addProperty("_id", post.string("_id"))
                    addProperty("name", post.string("title"))
                    addProperty("pilot_id", post.string("topic_id"))
                    add("highlight", JsonObject().apply {
                        addProperty("name", mark(post.string("title")))
                        textOf(post).takeIf { it.contains(keyword, ignoreCase = true) }?.let { addProperty("content", mark(it)) }
                    })
                })
            }
        })
        add("references", JsonObject().apply { add("pilots", seedArray("topics").deepCopy()) })
        add("meta", JsonObject().apply {
            add("pagination", JsonObject().apply {
                addProperty("count", hits.size)
                add("pages", JsonArray().apply {
                    for (index in 0..(hits.size / pageSize)) add(JsonObject().apply {
                        addProperty("page_index", index)
                        addProperty("data_cursor", (index * pageSize).toString())
                    })
                })
            })
        })
    })
}

/**
 * My workload logs: the signed-in user's records registered in the range whose object's identifier or
 * title holds the keywords, sorted as asked, one page ("to" of the pagination); their objects as principals.
 */
internal fun StandInServer.myWorkloadLogs(session: StandInServer.Session, body: JsonObject): MockResponse {
    val query = body.getAsJsonObject("query") ?: JsonObject()
    val range = query.getAsJsonObject("register_date_range")
    val from = range?.get("begin")?.asLong ?: Long.MIN_VALUE
    val to = range?.get("end")?.asLong ?: Long.MAX_VALUE
    val keyword = query.getAsJsonObject("search")?.string("keywords").orEmpty()
    val principals = seedArray("workload_principals").map { it.asJsonObject }
    fun principalOf(record: JsonObject) = principals.firstOrNull { it.string("_id") == record.string("principal_id") }
    var mine = seedArray("workload_records").map { it.asJsonObject }
        .filter { it.string("worker") == session.uid && (it.get("register_date")?.asLong ?: 0L) in from..to }
        .filter { record ->
            keyword.isBlank() || principalOf(record)?.let {
                it.string("whole_identifier").contains(keyword, true) || it.string("title").contains(keyword, true)
            } == true
        }
    val sortBy = query.string("sort_by").ifEmpty { "register_date" }
    mine = mine.sortedBy { it.get(sortBy)?.asDouble ?: 0.0 }
    if (query.get("sort_direction")?.asInt != 1) mine = mine.reversed()
    val page = query.getAsJsonObject("pagination")?.getAsJsonObject("to")
    val pageIndex = page?.get("pi")?.asInt ?: 0
    val pageSize = page?.get("ps")?.asInt ?: 50
    return ok(JsonObject().apply {
        add("value", JsonArray().apply { mine.drop(pageIndex * pageSize).take(pageSize).forEach { add(it.deepCopy()) } })
        addProperty("page_count", maxOf(1, (mine.size + pageSize - 1) / pageSize))
        add("references", JsonObject().apply {
            add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
            add("principals", JsonArray().apply {
                mine.mapNotNull { principalOf(it) }.distinct().forEach { principal ->
                    add(JsonObject().apply {
                        addProperty("_id", principal.string("_id"))
                        addProperty("identifier", principal.string("whole_identifier"))
                        addProperty("name", principal.string("title"))
                        addProperty("type", mine.first { it.string("principal_id") == principal.string("_id") }.string("principal_type"))
                        principal.get("pilot_id")?.let { add("pilot_id", it) }
                    })
                }
            })
            // The projects the principals are in, by the principals' pilot_id.
            val pilotIds = mine.mapNotNull { principalOf(it)?.string("pilot_id") }.toSet()
            add("pilots", JsonArray().apply { agileProjects(session).filter { it.string("_id") in pilotIds }.forEach { add(it.deepCopy()) } })
        })
    })
}

/** A new post in a topic (the create post screen): the signed-in user's, in progress, numbered after the topic's last. */
internal fun StandInServer.createPost(session: StandInServer.Session, topicId: String, body: JsonObject): MockResponse {
    val topic = seedArray("topics").map { it.asJsonObject }.firstOrNull { it.string("_id") == topicId }
        ?: return failure(404, "topic not found")
    if (body.string("title").isBlank()) return failure(400, "title is required")
    val number = posts().count { it.string("topic_id") == topicId } + 1
    val now = System.currentTimeMillis() / 1000
    val post = JsonObject().apply {
        addProperty("_id", "%024x".format(System.nanoTime()))
        addProperty("topic_id", topicId)
        addProperty("identifier", "${topic.string("identifier")}-$number")
        addProperty("title", body.string("title"))
        body.get("emoji")?.let { add("emoji", it) }
        addProperty("state", 1)
        add("content", body.get("content") ?: JsonArray())
        addProperty("created_by", session.uid)
        addProperty("created_at", now)
        addProperty("publish_at", now)
        addProperty("business_updated_by", session.uid)
        addProperty("business_updated_at", now)
        add("participants", body.getAsJsonArray("participants") ?: JsonArray())
        add("attachments", body.getAsJsonArray("attachments") ?: JsonArray())
        add("reactions", JsonArray())
        add("comments", JsonArray())
        add("replies", JsonArray())
    }
    seedArray("posts").add(post)
    return ok(JsonObject().apply {
        add("value", postView(post))
        add("references", postReferences())
    })
}

// Post and reply detail

/**
 * Routes of a post's and a reply's detail (view, title, content, state, delete, reactions, comments,
 * replies, participants), or null for the others.
 */
internal fun StandInServer.discussDetailRoute(request: RecordedRequest, path: String): MockResponse? {
    val method = request.method
    Regex("/api/teams/discuss/posts/([^/]+)").matchEntire(path)?.let { m ->
        val id = m.groupValues[1]
        return when (method) {
            "GET" -> authenticated(request) { postDetail(id) }
            "DELETE" -> authenticated(request) {
                if (posts().none { it.string("_id") == id }) failure(404, "post not found")
                else { seedArray("posts").remove(posts().first { it.string("_id") == id }); value(JsonObject()) }
            }
            else -> null
        }
    }
    Regex("/api/teams/discuss/posts/([^/]+)/(title|content)").matchEntire(path)?.takeIf { method == "PUT" }?.let { m ->
        return authenticated(request) {
            val post = findPost(m.groupValues[1]) ?: return@authenticated failure(404, "post not found")
            post.add(m.groupValues[2], body(request).get("value"))
            value(postView(post))
        }
    }
    Regex("/api/teams/discuss/topics/([^/]+)/posts/([^/]+)/state").matchEntire(path)?.takeIf { method == "PUT" }?.let { m ->
        return authenticated(request) {
            val post = findPost(m.groupValues[2]) ?: return@authenticated failure(404, "post not found")
            post.add("state", body(request).get("state"))
            value(postView(post))
        }
    }
    Regex("/api/teams/discuss/posts/([^/]+)(/replies/([^/]+))?/reaction/([0-9]+)").matchEntire(path)?.let { m ->
        return authenticated(request) { session ->
            val post = findPost(m.groupValues[1]) ?: return@authenticated failure(404, "post not found")
            val target = if (m.groupValues[3].isEmpty()) post
            else post.array("replies").map { it.asJsonObject }.firstOrNull { it.string("_id") == m.groupValues[3] }
                ?: return@authenticated failure(404, "reply not found")
            react(target, m.groupValues[4].toInt(), session.uid, method == "PUT")
            value(JsonObject())
        }
    }
    // A comment on a post (api/teams/posts/...) or on a reply.
    (Regex("/api/teams/posts/([^/]+)/comment(s/([^/]+))?").matchEntire(path)
        ?: Regex("/api/teams/discuss/posts/[^/]+/replies/([^/]+)/comment(s/([^/]+))?").matchEntire(path))?.let { m ->
        return authenticated(request) { session ->
            val target = findPost(m.groupValues[1]) ?: posts().flatMap { it.array("replies").map { r -> r.asJsonObject } }
                .firstOrNull { it.string("_id") == m.groupValues[1] } ?: return@authenticated failure(404, "not found")
            val comments = target.array("comments").also { target.add("comments", it) }
            when {
                method == "POST" && m.groupValues[3].isEmpty() -> {
                    val comment = JsonObject().apply {
                        addProperty("_id", "%024x".format(System.nanoTime()))
                        add("content", body(request).get("content"))
                        addProperty("created_by", session.uid)
                        addProperty("created_at", System.currentTimeMillis() / 1000)
                        add("reactions", JsonArray())
                    }
                    comments.add(comment)
                    ok(JsonObject().apply { add("value", comment); add("references", postReferences()) })
                }
                method == "DELETE" && m.groupValues[3].isNotEmpty() -> {
                    comments.firstOrNull { it.asJsonObject.string("_id") == m.groupValues[3] }?.let { comments.remove(it) }
                    value(JsonObject())
                }
                else -> failure(405, "method not allowed")
            }
        }
    }
    Regex("/api/teams/discuss/posts/([^/]+)/reply").matchEntire(path)?.takeIf { method == "POST" }?.let { m ->
        return authenticated(request) { session ->
            val post = findPost(m.groupValues[1]) ?: return@authenticated failure(404, "post not found")
            val reply = JsonObject().apply {
                addProperty("_id", "%024x".format(System.nanoTime()))
                addProperty("post_id", post.string("_id"))
                addProperty("topic_id", post.string("topic_id"))
                add("content", body(request).get("content"))
                addProperty("created_by", session.uid)
                addProperty("created_at", System.currentTimeMillis() / 1000)
                add("reactions", JsonArray())
                add("comments", JsonArray())
            }
            post.array("replies").also { post.add("replies", it) }.add(reply)
            ok(JsonObject().apply { add("value", postView(reply)); add("references", postReferences()) })
        }
    }
    Regex("/api/teams/discuss/posts/([^/]+)/replies/([^/]+)").matchEntire(path)?.let { m ->
        return authenticated(request) {
            val post = findPost(m.groupValues[1]) ?: return@authenticated failure(404, "post not found")
            val replies = post.array("replies")
            val reply = replies.firstOrNull { it.asJsonObject.string("_id") == m.groupValues[2] }?.asJsonObject
                ?: return@authenticated failure(404, "reply not found")
            when (method) {
                "PUT" -> { reply.add("content", body(request).get("content")); value(postView(reply)) }
                "DELETE" -> { replies.remove(reply); value(JsonObject()) }
                else -> failure(405, "method not allowed")
            }
        }
    }
    Regex("/api/teams/discuss/post/([^/]+)/participants").matchEntire(path)?.let { m ->
        return authenticated(request) {
            val post = findPost(m.groupValues[1]) ?: return@authenticated failure(404, "post not found")
            val participants = post.array("participants").also { post.add("participants", it) }
            val given = if (method == "GET") JsonArray() else body(request).getAsJsonArray("participants") ?: JsonArray()
            val ids = given.map { it.asJsonObject.string("id") }.toSet()
            when (method) {
                "POST" -> given.forEach { p -> if (participants.none { it.asJsonObject.string("id") == p.asJsonObject.string("id") }) participants.add(p) }
                "DELETE" -> participants.filter { it.asJsonObject.string("id") in ids }.forEach { participants.remove(it) }
            }
            ok(JsonObject().apply {
                add("value", participants.deepCopy())
                add("references", JsonObject().apply { add("members", JsonArray().apply { users().forEach { add(profile(it)) } }) })
            })
        }
    }
    return null
}

internal fun StandInServer.findPost(id: String): JsonObject? = posts().firstOrNull { it.string("_id") == id }

/** A post with its replies and comments, their authors and its topic in references. */
internal fun StandInServer.postDetail(id: String): MockResponse {
    val post = findPost(id) ?: return failure(404, "post not found")
    return ok(JsonObject().apply {
        add("value", postView(post).apply {
            add("replies", JsonArray().apply { post.array("replies").forEach { add(postView(it.asJsonObject)) } })
        })
        add("references", postReferences())
    })
}

/** Adds or takes back the user's reaction of a type (seed reactions: [{type, uids}]). */
internal fun StandInServer.react(target: JsonObject, type: Int, uid: String, put: Boolean) {
    val reactions = target.array("reactions").also { target.add("reactions", it) }
    val entry = reactions.map { it.asJsonObject }.firstOrNull { it.get("type")?.asInt == type }
        ?: JsonObject().apply { addProperty("type", type); add("uids", JsonArray()) }.also { reactions.add(it) }
    val uids = entry.array("uids").also { entry.add("uids", it) }
    uids.firstOrNull { it.asString == uid }?.let { uids.remove(it) }
    if (put) uids.add(uid) else if (uids.size() == 0) reactions.remove(entry)
}
