// Stand-in for the product's backend: the comments of a phase or a milestone of a waterfall plan,
// and of a work item.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import java.util.UUID

// State: a plan item of `agile_plan_items` (seed.create-rows.json) keeps its comments under
// "comments": [{_id, content, created_by, created_at, attachments, pages, ...}] (the files and
// pages the comment names by id, as objects) and their number under "comment_count",
// which the phase detail hands back with the item; a work item of `agile_work_items` keeps them the
// same way, and its detail hands them back.

internal fun StandInServer.phaseCommentRoute(request: RecordedRequest, path: String): MockResponse? {
    val send = Regex("/api/agile/(phases|work-items)/([^/]+)/comment").matchEntire(path)
    val delete = Regex("/api/agile/(phases|work-items)/([^/]+)/comments/([^/]+)").matchEntire(path)
    return when {
        send != null && request.method == "POST" -> authenticated(request) { session ->
            val item = phaseCommentItem(send.groupValues[1], send.groupValues[2]) ?: return@authenticated failure(404, "item not found")
            val body = body(request)
            val content = body.get("content")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }
                ?: return@authenticated failure(400, "content required")
            val comment = newComment(session, body, content)
            val comments = item.array("comments").also { if (!item.has("comments")) item.add("comments", it) }
            comments.add(comment)
            item.addProperty("comment_count", comments.size())
            value(comment)
        }
        delete != null && request.method == "DELETE" -> authenticated(request) { session ->
            val item = phaseCommentItem(delete.groupValues[1], delete.groupValues[2]) ?: return@authenticated failure(404, "item not found")
            val comments = item.array("comments")
            val index = comments.indexOfFirst { it.asJsonObject.string("_id") == delete.groupValues[3] }
            if (index < 0) return@authenticated failure(404, "comment not found")
            // Only its author deletes a comment.
            if (comments[index].asJsonObject.string("created_by") != session.uid) return@authenticated failure(403, "not the author")
            comments.remove(index)
            item.addProperty("comment_count", comments.size())
            value(JsonObject().apply { addProperty("_id", delete.groupValues[3]); addProperty("is_deleted", 1) })
        }
        else -> null
    }
}

/**
 * A new comment of the session's user with its content, and the files and wiki pages it names by id (as objects),
 * as the work item, phase, wiki page, idea and ticket comment routes keep it.
 */
internal fun StandInServer.newComment(session: StandInServer.Session, body: JsonObject, content: JsonElement): JsonObject {
    val now = System.currentTimeMillis() / 1000
    return JsonObject().apply {
        addProperty("_id", UUID.randomUUID().toString().replace("-", "").take(24))
        add("content", content)
        addProperty("created_at", now)
        addProperty("created_by", session.uid)
        addProperty("updated_at", now)
        addProperty("updated_by", session.uid)
        add("reactions", JsonArray())
        add("attachments", commentRefs(body, "attachments", "files"))
        add("pages", commentRefs(body, "pages", "pages"))
        addProperty("attachment_count", get("attachments").asJsonArray.size())
        addProperty("page_count", get("pages").asJsonArray.size())
        body.get("reply_comment")?.takeIf { it.isJsonPrimitive }?.let { addProperty("reply_comment", it.asString) }
    }
}

/** The files (store `files`) or wiki pages (store `pages`) whose ids the comment's [key] lists, without their content. */
private fun StandInServer.commentRefs(body: JsonObject, key: String, store: String): JsonArray = JsonArray().apply {
    val ids = body.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
    seedArray(store).map { it.asJsonObject }.filter { it.string("_id") in ids }.forEach { add(it.deepCopy().apply { remove("content") }) }
}

private fun StandInServer.phaseCommentItem(kind: String, id: String): JsonObject? =
    seedArray(if (kind == "phases") "agile_plan_items" else "agile_work_items").map { it.asJsonObject }.firstOrNull { it.string("_id") == id }
