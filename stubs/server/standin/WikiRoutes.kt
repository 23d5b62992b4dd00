// Stand-in for the product's backend: the wiki endpoints of the wiki tab, spaces, page tree, reader, lists, search and drafts.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.jsoup.nodes.Entities
import java.util.UUID

// Seed (seed.wiki.json): "wiki_permissions": the permission string every space and page grants the
// signed-in user (one '1' or '0' a permission, in WikiPermission order); "page_favorites": {uid: [page ids]};
// "shared_pages": {uid: [page ids]}. Spaces and pages are those of seed.json ("spaces", "pages", "draft_pages");
// a page keeps its comments under "comments": [{_id, content, created_by, created_at, ...}].

internal fun StandInServer.wikiPagesRoute(request: RecordedRequest, path: String): MockResponse? {
    val method = request.method
    val space = Regex("/api/wiki/spaces/([^/]+)").matchEntire(path)
    val spaceAction = Regex("/api/wiki/spaces/([^/]+)/(basic|archive|pages)").matchEntire(path)
    val page = Regex("/api/wiki/pages/([^/]+)").matchEntire(path)
    val pageFavorite = Regex("/api/wiki/pages/favorites/([^/]+)").matchEntire(path)
    val draft = Regex("/api/wiki/draft-pages/([^/]+)").matchEntire(path)
    val pageComment = Regex("/api/wiki/pages/([^/]+)/comment").matchEntire(path)
    val pageCommentId = Regex("/api/wiki/pages/([^/]+)/comments/([^/]+)").matchEntire(path)
    // The reader's and the editor's web pages, at the address the app builds from a base URL ending in "/".
    val pageHtml = Regex("//wiki/mobile/pages/([^/]+)(/edit)?").matchEntire(path)
    return when {
        pageHtml != null && method == "GET" -> pageHtml(pageHtml.groupValues[1], request.url.queryParameter("team").orEmpty())
        path == "/api/wiki/permission-group/permissions" && method == "GET" -> authenticated(request) { value(wikiPermissions()) }
        path == "/api/wiki/spaces" && method == "POST" -> authenticated(request) { createSpace(body(request)) }
        path == "/api/wiki/pages/favorites/mine" && method == "GET" -> authenticated(request) { favoritePages(it) }
        path == "/api/wiki/shared-with-me/pages" && method == "GET" -> authenticated(request) { sharedPages(it, request) }
        path == "/api/ladon/enterprise-search/page" && method == "GET" -> authenticated(request) { session -> searchPages(session, request) }
        path == "/api/wiki/search/pages" && method == "GET" -> authenticated(request) { session ->
            val keywords = request.url.queryParameter("keywords").orEmpty()
            value(wikiPages().filter { it.string("name").contains(keywords, ignoreCase = true) }
                .fold(JsonArray()) { array, p -> array.apply { add(wikiPage(session, p)) } })
        }
        pageFavorite != null && method in setOf("POST", "DELETE") -> authenticated(request) {
            favoritePage(it, pageFavorite.groupValues[1], method == "POST")
        }
        spaceAction != null && spaceAction.groupValues[2] == "pages" && method == "POST" ->
            authenticated(request) { createPage(it, spaceAction.groupValues[1], body(request)) }
        spaceAction != null && spaceAction.groupValues[2] == "basic" && method == "PUT" ->
            authenticated(request) { saveSpace(spaceAction.groupValues[1], body(request)) }
        spaceAction != null && spaceAction.groupValues[2] == "archive" && method == "PUT" ->
            authenticated(request) { removeSpace(spaceAction.groupValues[1]) }
        space != null && method == "GET" -> authenticated(request) { spaceDetail(space.groupValues[1]) }
        space != null && method == "DELETE" -> authenticated(request) { removeSpace(space.groupValues[1]) }
        pageComment != null && method == "POST" -> authenticated(request) { commentPage(it, pageComment.groupValues[1], body(request)) }
        pageCommentId != null && method == "DELETE" -> authenticated(request) {
            deletePageComment(it, pageCommentId.groupValues[1], pageCommentId.groupValues[2])
        }
        page != null && method == "PUT" -> authenticated(request) { renamePage(it, page.groupValues[1], body(request)) }
        page != null && method == "DELETE" -> authenticated(request) { deletePage(page.groupValues[1]) }
        path == "/api/ladon/relation" && request.url.queryParameter("target_name") == "page" && method in setOf("POST", "DELETE") ->
            authenticated(request) { pageRelation(request) }
        draft != null && method == "DELETE" -> authenticated(request) {
            val drafts = seedArray("draft_pages")
            val index = drafts.indexOfFirst { it.asJsonObject.string("_id") == draft.groupValues[1] }
            if (index < 0) failure(404, "draft not found") else value(drafts.remove(index))
        }
        else -> null
    }
}

/** The page as a plain web page, its name and then its "content" (text), for a team the server holds. */
internal fun StandInServer.pageHtml(pageId: String, teamId: String): MockResponse {
    if (seed.array("teams").none { it.asJsonObject.string("_id") == teamId }) return failure(404, "team not found")
    val page = wikiPages().firstOrNull { it.string("_id") == pageId } ?: return failure(404, "page not found")
    val name = Entities.escape(page.string("name"))
    return MockResponse.Builder().addHeader("Content-Type", "text/html; charset=utf-8")
        .body("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$name</title></head>" +
            "<body><h1>$name</h1><div>${Entities.escape(page.string("content"))}</div></body></html>").build()
}

internal fun StandInServer.wikiPermissions(): String = seed.get("wiki_permissions")?.asString.orEmpty()

internal fun StandInServer.wikiPages(): List<JsonObject> = seedArray("pages").map { it.asJsonObject }

/** A page as the signed-in user sees it: with their favourite flag and the permissions. */
internal fun StandInServer.wikiPage(session: StandInServer.Session, page: JsonObject): JsonObject = page.deepCopy().apply {
    val favorites = userList("page_favorites", session.uid).map { it.asString }
    addProperty("is_favorite", if (page.string("_id") in favorites) 1 else 0)
    if (!has("permissions")) addProperty("permissions", wikiPermissions())
}

/** The space with its members as {uid} in value, their profiles as members in references. */
internal fun StandInServer.spaceDetail(spaceId: String): MockResponse {
    val space = seedArray("spaces").map { it.asJsonObject }.firstOrNull { it.string("_id") == spaceId }
        ?: return failure(404, "space not found")
    val uids = users().map { it.string("uid") }
    return ok(JsonObject().apply {
        add("value", space.deepCopy().apply {
            if (!has("permissions")) addProperty("permissions", wikiPermissions())
            if (!has("scope_type")) addProperty("scope_type", 1)
            add("members", JsonArray().apply { uids.forEach { uid -> add(JsonObject().apply { addProperty("uid", uid) }) } })
        })
        add("references", JsonObject().apply {
            add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
        })
    })
}

internal fun StandInServer.createSpace(body: JsonObject): MockResponse {
    if (body.string("name").isBlank()) return failure(400, "name required")
    val space = JsonObject().apply {
        addProperty("_id", UUID.randomUUID().toString().replace("-", "").take(24))
        addProperty("name", body.string("name"))
        addProperty("identifier", body.string("identifier"))
        addProperty("description", body.string("description"))
        addProperty("color", body.string("color").ifEmpty { "#6698FF" })
        addProperty("visibility", body.get("visibility")?.takeIf { it.isJsonPrimitive }?.asInt ?: 1)
        addProperty("scope_type", body.get("scope_type")?.takeIf { it.isJsonPrimitive }?.asInt ?: 1)
    }
    seedArray("spaces").add(space)
    return value(space)
}

internal fun StandInServer.saveSpace(spaceId: String, body: JsonObject): MockResponse {
    val space = seedArray("spaces").map { it.asJsonObject }.firstOrNull { it.string("_id") == spaceId }
        ?: return failure(404, "space not found")
    listOf("name", "description", "identifier").forEach { key -> if (body.has(key)) space.addProperty(key, body.string(key)) }
    return value(space)
}

/** Archiving and deleting both take the space out of the list. */
internal fun StandInServer.removeSpace(spaceId: String): MockResponse {
    val spaces = seedArray("spaces")
    val index = spaces.indexOfFirst { it.asJsonObject.string("_id") == spaceId }
    if (index < 0) return failure(404, "space not found")
    return value(spaces.remove(index))
}

/** A new page or folder goes last among its siblings. */
internal fun StandInServer.createPage(session: StandInServer.Session, spaceId: String, body: JsonObject): MockResponse {
    if (seedArray("spaces").none { it.asJsonObject.string("_id") == spaceId }) return failure(404, "space not found")
    val parentId = body.string("parent_id")
    val siblings = wikiPages().filter { it.string("space_id") == spaceId && it.string("parent_id") == parentId }
    val page = JsonObject().apply {
        addProperty("_id", UUID.randomUUID().toString().replace("-", "").take(24))
        addProperty("space_id", spaceId)
        addProperty("parent_id", parentId)
        addProperty("name", body.string("name"))
        addProperty("type", body.get("type")?.takeIf { it.isJsonPrimitive }?.asInt ?: 1)
        if (body.has("emoji_icon")) addProperty("emoji_icon", body.string("emoji_icon"))
        addProperty("position", (siblings.maxOfOrNull { it.get("position")?.asInt ?: 0 } ?: -1) + 1)
    }
    seedArray("pages").add(page)
    return value(wikiPage(session, page))
}

internal fun StandInServer.renamePage(session: StandInServer.Session, pageId: String, body: JsonObject): MockResponse {
    val page = wikiPages().firstOrNull { it.string("_id") == pageId } ?: return failure(404, "page not found")
    if (body.has("name")) page.addProperty("name", body.string("name"))
    if (body.has("emoji_icon")) page.addProperty("emoji_icon", body.string("emoji_icon"))
    return value(wikiPage(session, page))
}

/** Deletes the page and every page under it. */
internal fun StandInServer.deletePage(pageId: String): MockResponse {
    val pages = seedArray("pages")
    if (pages.none { it.asJsonObject.string("_id") == pageId }) return failure(404, "page not found")
    val removed = mutableSetOf(pageId)
    while (true) {
        val more = pages.map { it.asJsonObject }.filter { it.string("parent_id") in removed && it.string("_id") !in removed }
        if (more.isEmpty()) break
        more.forEach { removed.add(it.string("_id")) }
    }
    pages.removeAll { it.asJsonObject.string("_id") in removed }
    return value(true)
}

internal fun StandInServer.favoritePage(session: StandInServer.Session, pageId: String, favorite: Boolean): MockResponse {
    if (wikiPages().none { it.string("_id") == pageId }) return failure(404, "page not found")
    val favorites = userList("page_favorites", session.uid)
    val index = favorites.indexOfFirst { it.asString == pageId }
    if (favorite && index < 0) favorites.add(pageId)
    if (!favorite && index >= 0) favorites.remove(index)
    return value(favorite)
}

internal fun StandInServer.favoritePages(session: StandInServer.Session): MockResponse {
    val pages = wikiPages().associateBy { it.string("_id") }
    return value(userList("page_favorites", session.uid).mapNotNull { pages[it.asString] }
        .fold(JsonArray()) { array, p -> array.apply { add(wikiPage(session, p)) } })
}

/** The pages shared with the user as {page_id} in value; those pages and the pages under them in references. */
internal fun StandInServer.sharedPages(session: StandInServer.Session, request: RecordedRequest): MockResponse {
    val keywords = request.url.queryParameter("keywords").orEmpty()
    // One page of results: the first page index is 1, later ones are empty.
    val first = (request.url.queryParameter("pi")?.toIntOrNull() ?: 1) <= 1
    val shared = if (first) userList("shared_pages", session.uid).map { it.asString } else emptyList()
    val all = wikiPages()
    val included = shared.toMutableSet()
    while (true) {
        val more = all.filter { it.string("parent_id") in included && it.string("_id") !in included }
        if (more.isEmpty()) break
        more.forEach { included.add(it.string("_id")) }
    }
    val roots = shared.filter { id -> all.any { it.string("_id") == id && it.string("name").contains(keywords, ignoreCase = true) } }
    return ok(JsonObject().apply {
        add("value", JsonArray().apply { roots.forEach { id -> add(JsonObject().apply { addProperty("page_id", id) }) } })
        add("references", JsonObject().apply {
            add("pages", JsonArray().apply { all.filter { it.string("_id") in included }.forEach { add(wikiPage(session, it)) } })
        })
    })
}
/**
 * The pages whose name holds the keywords, as enterprise search answers: one page of results, each with
 * its name under highlight, the keywords marked; the spaces in references.
 */
internal fun StandInServer.searchPages(session: StandInServer.Session, request: RecordedRequest): MockResponse {
    val keywords = request.url.queryParameter("keywords").orEmpty()
    val first = (request.url.queryParameter("pi")?.toIntOrNull() ?: 0) == 0
    val found = if (first) wikiPages().filter { it.string("name").contains(keywords, ignoreCase = true) } else emptyList()
    fun mark(text: String) = if (keywords.isEmpty()) text
        else Regex(Regex.escape(keywords), RegexOption.IGNORE_CASE).replace(text) { """<em class="word-highlight">${it.value}</em>""" }
    return ok(JsonObject().apply {
        add("value", JsonArray().apply {
            found.forEach {
                add(wikiPage(session, it).apply {
                    addProperty("pilot_id", it.string("space_id"))
                    add("highlight", JsonObject().apply { addProperty("name", mark(it.string("name"))) })
                })
            }
        })
        add("references", JsonObject().apply { add("pilots", seedArray("spaces").deepCopy()) })
        add("meta", JsonObject().apply { add("pagination", JsonObject().apply { addProperty("count", found.size) }) })
    })
}

/** A comment goes into the page's "comments", which the page detail hands back with the page. */
internal fun StandInServer.commentPage(session: StandInServer.Session, pageId: String, body: JsonObject): MockResponse {
    val page = wikiPages().firstOrNull { it.string("_id") == pageId } ?: return failure(404, "page not found")
    val content = body.get("content")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 } ?: return failure(400, "content required")
    val comment = newComment(session, body, content)
    page.array("comments").also { if (!page.has("comments")) page.add("comments", it) }.add(comment)
    return value(comment)
}

/** Only its author deletes a comment. */
internal fun StandInServer.deletePageComment(session: StandInServer.Session, pageId: String, commentId: String): MockResponse {
    val page = wikiPages().firstOrNull { it.string("_id") == pageId } ?: return failure(404, "page not found")
    val comments = page.array("comments")
    val index = comments.indexOfFirst { it.asJsonObject.string("_id") == commentId }
    if (index < 0) return failure(404, "comment not found")
    if (comments[index].asJsonObject.string("created_by") != session.uid) return failure(403, "not the author")
    comments.remove(index)
    return value(JsonObject().apply { addProperty("_id", commentId); addProperty("is_deleted", 1) })
}

/**
 * Relates pages to (POST, body target_ids) or removes one page from (DELETE, target_id) an object such as a
 * work item. A relation is kept in "relations" as the page with the principal's names, as related-items lists it.
 */
internal fun StandInServer.pageRelation(request: RecordedRequest): MockResponse {
    val principal = listOf("principal_name", "principal_id", "target_name").associateWith { request.url.queryParameter(it).orEmpty() }
    val relations = seedArray("relations")
    fun related(pageId: String) = relations.firstOrNull { relation ->
        relation.asJsonObject.let { it.string("_id") == pageId && principal.all { (key, value) -> it.string(key) == value } }
    }
    if (request.method == "DELETE") {
        val relation = related(request.url.queryParameter("target_id").orEmpty()) ?: return failure(404, "relation not found")
        relations.remove(relation)
        return ok(JsonObject())
    }
    body(request).array("target_ids").map { it.asString }.filter { related(it) == null }.forEach { pageId ->
        val page = wikiPages().firstOrNull { it.string("_id") == pageId } ?: return failure(404, "page not found")
        relations.add(page.deepCopy().apply { principal.forEach { (key, value) -> addProperty(key, value) } })
    }
    return ok(JsonObject())
}

// Seed (seed.wiki-files.json): "files" and "attachments" as base-ui keeps them; a page's attachments are the
// files of the "attachments" rows with model "pages" and the page's id as model_id.

/** The files attached to the page, as the page detail hands them back. */
internal fun StandInServer.pageAttachments(pageId: String): JsonArray = JsonArray().apply {
    val files = seed.array("files").map { it.asJsonObject }.associateBy { it.string("_id") }
    seed.array("attachments").map { it.asJsonObject }
        .filter { it.string("model") == "pages" && it.string("model_id") == pageId }
        .forEach { attachment -> files[attachment.string("attachment_id")]?.let { add(it.deepCopy()) } }
}
