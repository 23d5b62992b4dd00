// Stand-in for the product's backend: a small in-memory server for runs and tests, seeded from a JSON file.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.MessageDigest
import java.util.UUID
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

/**
 * Serves, on 127.0.0.1 at a free port, the endpoints the app calls, in the envelope its network
 * code parses: `{"code": 200, "data": {...}}` on success, `{"code": <error>, "message": "..."}`
 * otherwise, always with HTTP 200 (the app reads the code from the body).
 *
 * Seed (see stubs/server/seed.json): `users` (uid, name, display_name, avatar, email, mobile,
 * password in plain text, status, display_name_pinyin, preferences), `teams` (_id, name,
 * pricing_version, available_applications, security, bots, members [{uid, role_ids, app_config}],
 * any other field is passed through) and `notifications` ({_id, team_id, to, is_read, ...}).
 * Each part's seed.<part>.json beside it adds its keys: arrays under a key both files hold join,
 * objects merge key by key.
 */
class StandInServer {

    internal val server = MockWebServer()
    private val lock = Any()
    internal lateinit var seed: JsonObject
    internal lateinit var baseUrl: String

    /** pass_token -> uid */
    internal val passTokens = mutableMapOf<String, String>()

    /** access token -> session */
    internal val sessions = mutableMapOf<String, Session>()

    internal class Session(val uid: String, val teamId: String, val irisToken: String)

    // Part seeds merge into objects too
    /** [part]'s keys join [into]: arrays under the same key join, objects under the same key merge the same way. */
    private fun mergeSeed(into: JsonObject, part: JsonObject) {
        part.entrySet().forEach { (key, value) ->
            val have = into.get(key)
            if (have is JsonArray && value is JsonArray) have.addAll(value)
            else if (have is JsonObject && value is JsonObject) mergeSeed(have, value)
            else if (have == null) into.add(key, value)
        }
    }

    /** Loads the seed, starts serving and returns the base URL, `http://127.0.0.1:<port>/`. */
    fun start(seedPath: String): String {
        seed = JsonParser.parseString(File(seedPath).readText()).asJsonObject
        // Each part's own seed beside it (seed.<part>.json) adds its keys; arrays under the same key join, objects merge.
        File(seedPath).absoluteFile.parentFile.listFiles { f -> f.name.matches(Regex("seed\\..+\\.json")) }?.sorted()?.forEach { part ->
            mergeSeed(seed, JsonParser.parseString(part.readText()).asJsonObject)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) {
                try {
                    route(request)
                } catch (e: Exception) {
                    failure(500, e.toString())
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${server.port}/"
        return baseUrl
    }

    fun shutdown() {
        server.close()
    }

    internal fun route(request: RecordedRequest): MockResponse {
        val path = request.url.encodedPath
        // Each part's routes stand in its own file (<Part>Routes.kt), joined here by one line each.
        resourceRoute(request, path)?.let { return it }
        // Routes with the push platform in the path
        integrationsRoute(request, path)?.let { return it }
        shipTicketsRoute(request, path)?.let { return it }
        shipRoute(request, path)?.let { return it }
        // Routes with ids in the path
        productScreensRoute(request, path)?.let { return it }
        // Routes with ids in the path
        modelsRoute(request, path)?.let { return it }
        wikiRoute(request, path)?.let { return it }
        wikiPagesRoute(request, path)?.let { return it }
        fileRoute(request, path)?.let { return it }
        // Attachments
        Regex("/api/([^/]+)/([^/]+)/([^/]+)/attachment").matchEntire(path)?.takeIf { request.method == "POST" }?.let { m ->
            return authenticated(request) { addAttachment(it, m.groupValues[1], m.groupValues[2], m.groupValues[3], body(request)) }
        }
        Regex("/api/([^/]+)/([^/]+)/([^/]+)/attachments/([^/]+)").matchEntire(path)?.takeIf { request.method == "DELETE" }?.let { m ->
            return authenticated(request) { deleteAttachment(m.groupValues[1], m.groupValues[2], m.groupValues[3], m.groupValues[4]) }
        }
        agileProjectRoute(request, path)?.let { return it }
        agileRoute(request, path)?.let { return it }
        authSettingsRoute(request, path)?.let { return it }
        discussWorkloadRoute(request, path)?.let { return it }
        agileBoardsRoute(request, path)?.let { return it }
        createRowsRoute(request, path)?.let { return it }
        phaseTabsRoute(request, path)?.let { return it }
        agileWorkItemRoute(request, path)?.let { return it }
        agileWorkItemPickerRoute(request, path)?.let { return it }
        dashboardVersionsRoute(request, path)?.let { return it }
        dashboardWidgetRoute(request, path)?.let { return it }
        dashboardRoute(request, path)?.let { return it }
        settingsRoute(request, path)?.let { return it }
        mainShellRoute(request, path)?.let { return it }
        sprintsSettingsRoute(request, path)?.let { return it }
        shipExtRoute(request, path)?.let { return it }
        storyWorkloadRoute(request, path)?.let { return it }
        projSettingsRoute(request, path)?.let { return it }
        phaseRoute(request, path)?.let { return it }
        phaseCommentRoute(request, path)?.let { return it }
        pageShareRoute(request, path)?.let { return it }
        return when ("${request.method} $path") {
            "POST /api/typhon/passport/exchange/pass-token/by-password" -> passTokenByPassword(body(request))
            "POST /api/typhon/passport/login" -> login(body(request))
            "GET /api/typhon/account/me" -> authenticated(request) { accountMe(it) }
            "GET /api/typhon/team" -> authenticated(request) { team(it) }
            "GET /api/ladon/customization/app-config" -> authenticated(request) { appConfig(it) }
            "GET /api/typhon/secret/iris/connect-token" -> authenticated(request) { value(it.irisToken) }
            "GET /api/iris/notifications/n-unreads" -> authenticated(request) { unreadCount(it) }
            // Ship
            "GET /api/ship/pilot" -> authenticated(request) { shipPilot(it) }
            // Workload
            "GET /api/agile/workload/workload-on-principal" -> authenticated(request) { workloadOnPrincipal(request) }
            "PUT /api/agile/workload/workload-on-principal/expect" -> authenticated(request) { expectWorkload(request) }
            "POST /api/ladon/workload/register" -> authenticated(request) { registerWorkload(it, body(request)) }
            "GET /api/ladon/workload/changeset/record-detail-of-principal" -> authenticated(request) { workloadRecords(request) }
            // Registration form
            "GET /api/ladon/workload/register/workload-setting" -> authenticated(request) { value(seed.getAsJsonObject("workload_setting") ?: JsonObject()) }
            // User selector
            "GET /api/typhon/org/departments/tree" -> authenticated(request) { departmentsTree(it) }
            "GET /api/access/user-groups" -> authenticated(request) { userGroups(it) }
            // Attachments
            "GET /api/typhon/secret/file/upload-token" -> authenticated(request) { uploadToken(it) }
            "POST /file/upload" -> uploadFile(request)
            "GET /api/ladon/relation/related-items" -> authenticated(request) { relatedItems(request) }
            else -> MockResponse.Builder().code(404)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .body(envelope(404, null, "no route: ${request.method} $path")).build()
        }
    }

    internal fun passTokenByPassword(body: JsonObject): MockResponse {
        val accountName = body.string("account_name")
        val user = users().firstOrNull { user ->
            listOf("email", "mobile", "name").any { key -> user.string(key).let { it.isNotEmpty() && it == accountName } }
        } ?: return failure(4000007, "account not found")
        // The app sends the MD5 hex of the password.
        if (!passwordMd5(user).equals(body.string("password"), ignoreCase = true)) {
            return failure(4000005, "account name or password is incorrect")
        }
        val uid = user.string("uid")
        val passToken = UUID.randomUUID().toString()
        passTokens[passToken] = uid
        val teams = JsonArray().apply {
            teamsOf(uid).forEach { team ->
                add(JsonObject().apply {
                    addProperty("_id", team.string("_id"))
                    addProperty("name", team.string("name"))
                })
            }
        }
        return ok(JsonObject().apply {
            addProperty("pass_token", passToken)
            add("teams", teams)
        })
    }

    internal fun login(body: JsonObject): MockResponse {
        val uid = passTokens[body.string("pass_token")] ?: return failure(401, "invalid pass_token")
        val team = teamsOf(uid).firstOrNull { it.string("_id") == body.string("team_id") }
            ?: return failure(404, "team not found")
        val accessToken = UUID.randomUUID().toString()
        sessions[accessToken] = Session(uid, team.string("_id"), UUID.randomUUID().toString())
        return value(JsonObject().apply {
            addProperty("access_token", accessToken)
            add("user", profile(user(uid)!!))
            add("team", JsonObject().apply {
                addProperty("_id", team.string("_id"))
                addProperty("name", team.string("name"))
            })
        })
    }

    internal fun accountMe(session: Session): MockResponse {
        val host = baseUrl.removeSuffix("/")
        val config = JsonObject().apply {
            addProperty("baseUrl", baseUrl)
            addProperty("staticBaseUrl", host)
            add("iris", JsonObject().apply {
                addProperty("url", host)
                addProperty("baseUrl", host)
            })
            add("box", JsonObject().apply {
                addProperty("baseUrl", host)
                addProperty("avatarUrl", "${baseUrl}avatars/")
            })
        }
        return ok(JsonObject().apply {
            add("config", config)
            add("me", profile(user(session.uid)!!))
        })
    }

    internal fun team(session: Session): MockResponse {
        val team = team(session.teamId).deepCopy()
        val members = JsonArray()
        team.array("members").forEach { element ->
            val member = element.asJsonObject
            user(member.string("uid"))?.let { user ->
                members.add(profile(user).apply {
                    add("role_ids", member.array("role_ids"))
                })
            }
        }
        team.add("members", members)
        return value(team)
    }

    internal fun appConfig(session: Session): MockResponse {
        val member = member(session)
        return value(member.get("app_config")?.deepCopy() ?: JsonObject())
    }

    internal fun unreadCount(session: Session): MockResponse {
        val count = seed.array("notifications").count { element ->
            val notification = element.asJsonObject
            notification.string("team_id") == session.teamId &&
                notification.string("to") == session.uid &&
                (notification.get("is_read")?.asInt ?: 0) == 0
        }
        return value(count)
    }

    // Ship
    // Seed "products": [{_id, name, identifier, ...}]; "product_plans": [{products: [{entityId, index?}]}];
    // "product_favorites": {uid: [product ids]}.

    internal fun userList(key: String, uid: String): JsonArray {
        val all = seed.getAsJsonObject(key) ?: JsonObject().also { seed.add(key, it) }
        return all.getAsJsonArray(uid) ?: JsonArray().also { all.add(uid, it) }
    }

    /** The product plan and count in value, the products with the user's favourites in references. */
    internal fun shipPilot(session: Session): MockResponse {
        val favorites = userList("product_favorites", session.uid).map { it.asString }.toSet()
        val products = seed.array("products").map { it.asJsonObject }
        return ok(JsonObject().apply {
            add("value", JsonObject().apply {
                addProperty("productCount", products.size)
                add("planResources", seed.array("product_plans").deepCopy())
            })
            add("references", JsonObject().apply {
                add("entities", JsonArray().apply {
                    products.forEach { product ->
                        add(product.deepCopy().apply { addProperty("is_favorite", if (product.string("_id") in favorites) 1 else 0) })
                    }
                })
            })
        })
    }

    internal fun favoriteProduct(session: Session, productId: String, favorite: Boolean): MockResponse {
        if (seed.array("products").none { it.asJsonObject.string("_id") == productId }) return failure(404, "product not found")
        val favorites = userList("product_favorites", session.uid)
        val index = favorites.indexOfFirst { it.asString == productId }
        if (favorite && index < 0) favorites.add(productId)
        if (!favorite && index >= 0) favorites.remove(index)
        return value(favorite)
    }

    // Seed "product_addons": {identifier: [{_id, key, name, is_enabled, views: [{_id, name, is_enabled, type}]}]};
    // "idea_suites": {productId: [{_id, name, type, parent_id?}]}.

    /** The product page's routes: a product with its addons, and the idea suites of a product. */
    internal fun productScreensRoute(request: RecordedRequest, path: String): MockResponse? {
        if (request.method != "GET") return null
        Regex("/api/ship/products/([^/]+)/idea/suites").matchEntire(path)?.let { match ->
            return authenticated(request) { ok(JsonObject().apply { add("value", seedEntry("idea_suites", match.groupValues[1])) }) }
        }
        Regex("/api/ship/products/([^/]+)").matchEntire(path)?.let { match ->
            return authenticated(request) { productDetail(match.groupValues[1]) }
        }
        return null
    }

    internal fun seedEntry(key: String, id: String): JsonArray =
        seed.getAsJsonObject(key)?.getAsJsonArray(id)?.deepCopy() ?: JsonArray()

    internal fun productDetail(identifier: String): MockResponse {
        val product = seed.array("products").map { it.asJsonObject }.firstOrNull { it.string("identifier") == identifier }
            ?: return failure(404, "product not found")
        return ok(JsonObject().apply {
            add("value", product.deepCopy().apply { add("addons", seedEntry("product_addons", identifier)) })
        })
    }

    // Discuss
    // Seed "topics": [{_id, name, identifier, ...}]; "topic_favorites": {uid: [topic ids]}.

    /** Routes whose paths carry ids, or null for the routes of the `when` above. */
    internal fun modelsRoute(request: RecordedRequest, path: String): MockResponse? {
        val favorite = Regex("/api/teams/discuss/topics/pilot/items/([^/]+)/favorite").matchEntire(path)
        val productFavorite = Regex("/api/ship/pilot/items/([^/]+)/favorite").matchEntire(path)
        return when {
            productFavorite != null && request.method in setOf("PUT", "DELETE") ->
                authenticated(request) { favoriteProduct(it, productFavorite.groupValues[1], request.method == "PUT") }
            path == "/api/teams/discuss/topics/pilot" && request.method == "GET" ->
                authenticated(request) { topicsPilot(it) }
            favorite != null && request.method in setOf("PUT", "DELETE") ->
                authenticated(request) { starTopic(it, favorite.groupValues[1], request.method == "PUT") }
            else -> null
        }
    }

    internal fun topicFavorites(uid: String): JsonArray = userList("topic_favorites", uid)

    /** The topics as pilot items, the user's favourites first, with the topics in references. */
    internal fun topicsPilot(session: Session): MockResponse {
        val favorites = topicFavorites(session.uid)
        val favoriteIds = favorites.map { it.asString }.toSet()
        val topics = seed.array("topics").map { it.asJsonObject }
        val entities = JsonArray()
        topics.forEach { topic ->
            entities.add(topic.deepCopy().apply { addProperty("is_favorite", if (topic.string("_id") in favoriteIds) 1 else 0) })
            // The user's permission points in each topic (create post offers the permitted ones)
            entities.last().asJsonObject.addProperty("permissions", topicPermissions(session.uid, topic.string("_id")))
        }
        val items = JsonArray()
        topics.forEach { topic -> items.add(JsonObject().apply { addProperty("id", topic.string("_id")) }) }
        return ok(JsonObject().apply {
            add("value", JsonObject().apply {
                add("pilot", JsonObject().apply {
                    add("favorites", favorites.deepCopy())
                    add("items", items)
                })
            })
            add("references", JsonObject().apply { add("entities", entities) })
        })
    }

    internal fun starTopic(session: Session, topicId: String, star: Boolean): MockResponse {
        if (seed.array("topics").none { it.asJsonObject.string("_id") == topicId }) return failure(404, "topic not found")
        val favorites = topicFavorites(session.uid)
        val present = favorites.any { it.asString == topicId }
        if (star && !present) favorites.add(topicId)
        if (!star && present) favorites.remove(favorites.indexOfFirst { it.asString == topicId })
        return value(star)
    }

    // Workload
    // Seed "workloads": [{principal_id, estimated_workload}]; "workload_records": [{_id, changeset_id,
    // principal_type, principal_id, worker, man_hour, register_date, work_content}].

    internal fun workloadRecordsOf(principalId: String): List<JsonObject> =
        seed.array("workload_records").map { it.asJsonObject }.filter { it.string("principal_id") == principalId }

    /** Reported is the sum of the principal's records, remaining what is left of the estimate. */
    internal fun workloadValue(principalId: String): JsonObject {
        val estimated = seed.array("workloads").map { it.asJsonObject }
            .firstOrNull { it.string("principal_id") == principalId }?.get("estimated_workload")?.asDouble ?: 0.0
        val reported = workloadRecordsOf(principalId).sumOf { it.get("man_hour")?.asDouble ?: 0.0 }
        return JsonObject().apply {
            addProperty("principal_id", principalId)
            addProperty("estimated_workload", estimated)
            addProperty("reported_workload", reported)
            addProperty("remaining_workload", maxOf(estimated - reported, 0.0))
        }
    }

    internal fun workloadOnPrincipal(request: RecordedRequest): MockResponse =
        value(workloadValue(request.url.queryParameter("principal_id").orEmpty()))

    internal fun expectWorkload(request: RecordedRequest): MockResponse {
        val principalId = request.url.queryParameter("principal_id").orEmpty()
        val change = body(request).getAsJsonObject("change") ?: JsonObject()
        val workloads = seed.array("workloads").also { if (!seed.has("workloads")) seed.add("workloads", it) }
        val entry = workloads.map { it.asJsonObject }.firstOrNull { it.string("principal_id") == principalId }
            ?: JsonObject().apply { addProperty("principal_id", principalId); workloads.add(this) }
        change.get("estimated_workload")?.let { entry.add("estimated_workload", it) }
        return value(workloadValue(principalId))
    }

    internal fun registerWorkload(session: Session, body: JsonObject): MockResponse {
        val record = body.deepCopy().apply {
            addProperty("_id", UUID.randomUUID().toString())
            addProperty("changeset_id", UUID.randomUUID().toString())
            addProperty("worker", session.uid)
        }
        seed.array("workload_records").also { if (!seed.has("workload_records")) seed.add("workload_records", it) }.add(record)
        return registered()
    }

    /** The form reads whether the record was taken and the days' audit; no day limit is seeded, so none is exceeded. */
    internal fun registered(): MockResponse = value(JsonObject().apply {
        addProperty("is_success", true)
        add("audit_report", JsonObject().apply { addProperty("any_exceed_limit", false) })
    })

    /** The records of a principal, each with its register fields under "content". */
    internal fun workloadRecords(request: RecordedRequest): MockResponse {
        val records = JsonArray()
        workloadRecordsOf(request.url.queryParameter("principal_id").orEmpty()).forEach { record ->
            records.add(JsonObject().apply {
                listOf("_id", "changeset_id", "principal_type", "principal_id").forEach { add(it, record.get(it)) }
                // The work item's workload tab reads who, when and how long at the top of the record.
                add("reported_by", record.get("worker"))
                add("reported_at", record.get("register_date"))
                add("duration", record.get("man_hour"))
                add("content", record.deepCopy().apply {
                    listOf("_id", "changeset_id", "principal_type", "principal_id").forEach { remove(it) }
                })
            })
        }
        return value(records)
    }

    // Seed "spaces": [{_id, name, color, ...}]; "space_favorites": {uid: [space ids]};
    // "pages": [{_id, space_id, parent_id, name, position, system?, participants?: [uids]}]; "recent_pages": {uid: [page ids]};
    // "draft_pages": [{_id, space_id, parent_id, name}].

    internal fun wikiRoute(request: RecordedRequest, path: String): MockResponse? {
        val spaceFavorite = Regex("/api/wiki/pilot/items/([^/]+)/favorite").matchEntire(path)
        val pageTree = Regex("/api/wiki/spaces/([^/]+)/page-tree").matchEntire(path)
        val pageDetail = Regex("/api/wiki/pages/([^/]+)").matchEntire(path)
        val spaceDrafts = Regex("/api/wiki/spaces/([^/]+)/draft-pages").matchEntire(path)
        val publishDraft = Regex("/api/wiki/draft-pages/([^/]+)/publish/v2").matchEntire(path)
        return when {
            path == "/api/wiki/pilot" && request.method == "GET" -> authenticated(request) { wikiPilot(it) }
            spaceFavorite != null && request.method in setOf("PUT", "DELETE") ->
                authenticated(request) { favoriteSpace(it, spaceFavorite.groupValues[1], request.method == "PUT") }
            pageTree != null && request.method == "GET" -> authenticated(request) { pageTree(it, pageTree.groupValues[1]) }
            path == "/api/wiki/recent-browsed/pages" && request.method == "GET" -> authenticated(request) { recentPages(it) }
            pageDetail != null && request.method == "GET" -> authenticated(request) { pageDetail(it, pageDetail.groupValues[1]) }
            spaceDrafts != null && request.method == "GET" -> authenticated(request) {
                value(seed.array("draft_pages").filter { it.asJsonObject.string("space_id") == spaceDrafts.groupValues[1] }
                    .fold(JsonArray()) { array, draft -> array.apply { add(draft.deepCopy()) } })
            }
            publishDraft != null && request.method == "PUT" -> authenticated(request) { publishDraft(publishDraft.groupValues[1]) }
            else -> null
        }
    }

    /** The user's favourite space ids and every space as items in value, the spaces in references. */
    internal fun wikiPilot(session: Session): MockResponse {
        val favorites = userList("space_favorites", session.uid).deepCopy()
        val ids = favorites.map { it.asString }.toSet()
        val spaces = seed.array("spaces").map { it.asJsonObject }
        return ok(JsonObject().apply {
            add("value", JsonObject().apply {
                add("pilot", JsonObject().apply {
                    add("favorites", favorites)
                    add("items", JsonArray().apply {
                        spaces.forEach { space -> add(JsonObject().apply { addProperty("id", space.string("_id")) }) }
                    })
                })
            })
            add("references", JsonObject().apply {
                add("entities", JsonArray().apply {
                    spaces.forEach { space ->
                        add(space.deepCopy().apply { addProperty("is_favorite", if (space.string("_id") in ids) 1 else 0) })
                    }
                })
            })
        })
    }

    internal fun favoriteSpace(session: Session, spaceId: String, favorite: Boolean): MockResponse {
        if (seed.array("spaces").none { it.asJsonObject.string("_id") == spaceId }) return failure(404, "space not found")
        val favorites = userList("space_favorites", session.uid)
        val index = favorites.indexOfFirst { it.asString == spaceId }
        if (favorite && index < 0) favorites.add(spaceId)
        if (!favorite && index >= 0) favorites.remove(index)
        return value(favorite)
    }

    /** All pages of the space in one level: no next parent id follows. */
    internal fun pageTree(session: Session, spaceId: String): MockResponse {
        if (seed.array("spaces").none { it.asJsonObject.string("_id") == spaceId }) return failure(404, "space not found")
        return ok(JsonObject().apply {
            add("value", JsonArray().apply {
                seed.array("pages").map { it.asJsonObject }.filter { it.string("space_id") == spaceId }.forEach { add(wikiPage(session, it)) }
            })
            add("references", JsonObject().apply { addProperty("next_parent_id", "") })
        })
    }
    /** The page with its participants as {uid} in value, their profiles as members in references. */
    internal fun pageDetail(session: Session, pageId: String): MockResponse {
        val page = seed.array("pages").map { it.asJsonObject }.firstOrNull { it.string("_id") == pageId }
            ?: return failure(404, "page not found")
        val uids = page.array("participants").map { it.asString }
        return ok(JsonObject().apply {
            add("value", wikiPage(session, page).apply {
                add("participants", JsonArray().apply { uids.forEach { uid -> add(JsonObject().apply { addProperty("uid", uid) }) } })
                add("attachments", pageAttachments(pageId))
            })
            add("references", JsonObject().apply {
                add("members", JsonArray().apply { uids.mapNotNull { user(it) }.forEach { add(profile(it)) } })
            })
        })
    }

    /** Moves the draft into the space's pages and answers with the published page. */
    internal fun publishDraft(draftId: String): MockResponse {
        val drafts = seed.array("draft_pages").also { if (!seed.has("draft_pages")) seed.add("draft_pages", it) }
        val index = drafts.indexOfFirst { it.asJsonObject.string("_id") == draftId }
        if (index < 0) return failure(404, "draft not found")
        val page = drafts.remove(index).asJsonObject
        seed.array("pages").also { if (!seed.has("pages")) seed.add("pages", it) }.add(page)
        return value(page)
    }

    /** The pages the user browsed last, most recent first, as the seed lists them. */
    internal fun recentPages(session: Session): MockResponse {
        val pages = seed.array("pages").map { it.asJsonObject }.associateBy { it.string("_id") }
        return ok(JsonObject().apply {
            add("value", JsonArray().apply {
                userList("recent_pages", session.uid).forEach { id -> pages[id.asString]?.let { add(it.deepCopy()) } }
            })
        })
    }
    // User selector
    // Seed "departments": [{_id, team_id, name, parent?, members: [uids]}]; "user_groups": [{_id, team_id, name, uids}].

    /** The team's department tree: each department with its sub-departments, then its members as leaves. */
    internal fun departmentsTree(session: Session): MockResponse {
        val departments = seed.array("departments").map { it.asJsonObject }.filter { it.string("team_id") == session.teamId }
        fun node(department: JsonObject): JsonObject {
            val id = department.string("_id")
            val members = department.array("members").mapNotNull { uid -> user(uid.asString) }
            return JsonObject().apply {
                addProperty("id", id)
                addProperty("title", department.string("name"))
                addProperty("type", 1)
                department.string("parent").takeIf { it.isNotEmpty() }?.let { addProperty("parent", it) }
                add("addition", JsonObject().apply { addProperty("member_count", members.size) })
                add("children", JsonArray().apply {
                    departments.filter { it.string("parent") == id }.forEach { add(node(it)) }
                    members.forEach { user ->
                        add(JsonObject().apply {
                            addProperty("id", user.string("uid"))
                            addProperty("title", user.string("display_name"))
                            addProperty("type", 2)
                            addProperty("parent", id)
                            add("addition", JsonObject().apply { addProperty("avatar", user.string("avatar")) })
                        })
                    }
                })
            }
        }
        return value(JsonArray().apply { departments.filter { it.string("parent").isEmpty() }.forEach { add(node(it)) } })
    }

    /** The team's user groups in value, their users in references. */
    internal fun userGroups(session: Session): MockResponse {
        val groups = seed.array("user_groups").map { it.asJsonObject }.filter { it.string("team_id") == session.teamId }
        val uids = groups.flatMap { group -> group.array("uids").map { it.asString } }.toSet()
        return ok(JsonObject().apply {
            add("value", JsonArray().apply {
                groups.forEach { group -> add(group.deepCopy().apply { remove("team_id") }) }
            })
            add("references", JsonObject().apply {
                add("users", JsonArray().apply { uids.mapNotNull { user(it) }.forEach { add(profile(it)) } })
            })
        })
    }

    // Attachments
    // Kept in the seed as they come: "files": [{_id, title, file_type, size, created_by, created_at}],
    // "attachments": [{_id, application, model, model_id, attachment_id, source}],
    // "relations": [{principal_name, principal_id, target_name, ...}].

    /** upload token -> session */
    internal val uploadTokens = mutableMapOf<String, Session>()

    internal fun uploadToken(session: Session): MockResponse =
        value(UUID.randomUUID().toString().also { uploadTokens[it] = session })

    /** A multipart upload (title and file parts) with a token from upload-token: the stored file. */
    internal fun uploadFile(request: RecordedRequest): MockResponse {
        val session = uploadTokens[request.url.queryParameter("token").orEmpty()] ?: return failure(401, "invalid upload token")
        // Read as ISO-8859-1, one char a byte, so the file part's bytes come back as they were sent.
        val body = request.body?.string(Charsets.ISO_8859_1).orEmpty()
        // Parts are split at "\r\n--<boundary>"; a part's content follows its headers' blank line.
        val parts = body.split("\r\n--")
        fun part(name: String) = parts.firstOrNull { it.contains("name=\"$name\"") }?.substringAfter("\r\n\r\n")
        val title = String(part("title").orEmpty().toByteArray(Charsets.ISO_8859_1))
        val content = part("file").orEmpty().toByteArray(Charsets.ISO_8859_1)
        val id = UUID.randomUUID().toString()
        val file = JsonObject().apply {
            addProperty("_id", id)
            addProperty("title", title)
            addProperty("file_type", 1)
            addProperty("created_by", session.uid)
            addProperty("created_at", System.currentTimeMillis() / 1000)
            // The file's bytes, served at its token's addresses (FileRoutes.kt).
            addProperty("token", UUID.randomUUID().toString())
            addProperty("content", java.util.Base64.getEncoder().encodeToString(content))
            add("addition", JsonObject().apply {
                addProperty("ext", title.substringAfterLast('.', ""))
                addProperty("size", content.size)
                // The stored file's key, which an avatar upload names as the new avatar
                addProperty("path", id)
            })
        }
        seedArray("files").add(file)
        return ok(file.deepCopy())
    }

    internal fun addAttachment(session: Session, application: String, model: String, modelId: String, body: JsonObject): MockResponse {
        val fileId = body.string("attachment_id")
        if (seed.array("files").none { it.asJsonObject.string("_id") == fileId }) return failure(404, "file not found")
        val attachment = JsonObject().apply {
            addProperty("_id", UUID.randomUUID().toString())
            addProperty("application", application)
            addProperty("model", model)
            addProperty("model_id", modelId)
            addProperty("attachment_id", fileId)
            addProperty("source", body.string("source"))
            addProperty("created_by", session.uid)
        }
        seedArray("attachments").add(attachment)
        return value(attachment.deepCopy())
    }

    /** Takes the file off the object it was attached to (the file itself stays). */
    internal fun deleteAttachment(application: String, model: String, modelId: String, fileId: String): MockResponse {
        val attachments = seedArray("attachments")
        val index = attachments.indexOfFirst {
            it.asJsonObject.let { a -> listOf("application", "model", "model_id", "attachment_id").map { a.string(it) } == listOf(application, model, modelId, fileId) }
        }
        if (index < 0) return failure(404, "attachment not found")
        attachments.remove(index)
        return value(true)
    }

    internal fun relatedItems(request: RecordedRequest): MockResponse = value(JsonArray().apply {
        seed.array("relations").map { it.asJsonObject }.filter { relation ->
            listOf("principal_name", "principal_id", "target_name").all { relation.string(it) == request.url.queryParameter(it).orEmpty() }
        }.forEach { add(it.deepCopy()) }
    })

    internal fun seedArray(key: String): JsonArray = seed.array(key).also { if (!seed.has(key)) seed.add(key, it) }

    /** Calls [block] with the session of the request's token, or answers with the 401 envelope. */
    internal fun authenticated(request: RecordedRequest, block: (Session) -> MockResponse): MockResponse {
        val token = request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
            ?: request.headers["access-token"]
        val session = token?.let { sessions[it] } ?: return failure(401, "invalid token")
        val teamId = request.url.queryParameter("team_id")
        if (teamId != null && teamId != session.teamId) {
            return failure(401, "token not valid for team $teamId")
        }
        return block(session)
    }


    internal fun users(): List<JsonObject> = seed.array("users").map { it.asJsonObject }

    internal fun user(uid: String): JsonObject? = users().firstOrNull { it.string("uid") == uid }

    internal fun team(teamId: String): JsonObject =
        seed.array("teams").map { it.asJsonObject }.first { it.string("_id") == teamId }

    internal fun teamsOf(uid: String): List<JsonObject> = seed.array("teams").map { it.asJsonObject }
        .filter { team -> team.array("members").any { it.asJsonObject.string("uid") == uid } }

    internal fun member(session: Session): JsonObject = team(session.teamId).array("members")
        .map { it.asJsonObject }.first { it.string("uid") == session.uid }

    /** The user as the app reads it: everything but the password. */
    internal fun profile(user: JsonObject): JsonObject = user.deepCopy().apply { remove("password") }

    internal fun body(request: RecordedRequest): JsonObject {
        val text = request.body?.utf8().orEmpty()
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    internal fun value(value: Any): MockResponse = ok(JsonObject().apply {
        add("value", if (value is JsonElement) value else gson.toJsonTree(value))
    })

    internal fun ok(data: JsonObject): MockResponse = respond(envelope(200, data, null))

    internal fun failure(code: Int, message: String): MockResponse = respond(envelope(code, null, message))

    internal fun respond(body: String): MockResponse = MockResponse.Builder()
        .addHeader("Content-Type", "application/json; charset=utf-8")
        .body(body)
        .build()

    internal fun envelope(code: Int, data: JsonObject?, message: String?): String = JsonObject().apply {
        addProperty("code", code)
        data?.let { add("data", it) }
        message?.let { addProperty("message", it) }
    }.toString()

    internal fun JsonObject.string(key: String): String =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    internal fun JsonObject.array(key: String): JsonArray =
        get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    internal fun md5(text: String): String = MessageDigest.getInstance("MD5")
        .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    // Integrations (vendor push registration)

    /** (uid, team id) -> push platform -> the client token the app registered last. */
    internal val pushTokens = mutableMapOf<Pair<String, String>, MutableMap<String, String>>()

    internal fun integrationsRoute(request: RecordedRequest, path: String): MockResponse? {
        val platform = path.removePrefix("/api/ladon/nda/register/")
        if (request.method != "POST" || platform == path || platform.isEmpty() || platform.contains('/')) return null
        return authenticated(request) { session ->
            val token = body(request).string("client_token")
            if (token.isEmpty()) return@authenticated failure(400, "client_token is required")
            pushTokens.getOrPut(session.uid to session.teamId) { mutableMapOf() }[platform] = token
            ok(JsonObject())
        }
    }

    /** [read] run while no request changes the seed (for tests that read it as the app changes it). */
    fun <T> read(read: () -> T): T = synchronized(lock, read)

    /** The push tokens registered for the user in the team, by platform (for tests). */
    fun pushTokens(uid: String, teamId: String): Map<String, String> = synchronized(lock) {
        pushTokens[uid to teamId]?.toMap().orEmpty()
    }


    private companion object {
        val gson = Gson()
    }
}
