/*
 * Turns comment JSON into Comment and FullComment models, and those into the models handed to the
 * Flutter comment list. A list response is read in two passes. First the members under references
 * fill a user map by id; then each entry of value becomes a FullComment whose author, reaction
 * users and attachments are resolved against that map. convertToCommentModels then adds data from
 * the current auth record to each comment and parses its content back into JSON where it can.
 */
@file:JvmName("CommentKt")

package com.evrovik.base.model.data

import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A comment as the comment endpoints return it. content keeps its JSON text; missing strings become
 * empty and missing times 0.
 */
fun JSONObject.toComment(): Comment {
    val parser = Parser(ParserData(JsonDsl(), this))
    val reactions = mutableListOf<Reaction>()
    var pages: JSONArray? = null
    var content = ""
    // A reactions value that is not a JSONArray leaves the list empty, and entries that are not
    // objects are skipped.
    parser.compareTo("reactions") { value ->
        (value as? JSONArray)?.forEach { if (it is JSONObject) reactions.add(it.toReaction()) }
    }
    parser.compareTo("pages") { pages = it as? JSONArray }
    parser.compareTo("content") { content = it?.toString() ?: "" }
    with(parser.operation) {
        return Comment(
            id = directReturn("_id", String::class) ?: "",
            content = content,
            createdAt = directReturn("created_at", Long::class) ?: 0L,
            createdBy = directReturn("created_by", String::class) ?: "",
            updatedAt = directReturn("updated_at", Long::class) ?: 0L,
            updatedBy = directReturn("updated_by", String::class) ?: "",
            reactions = reactions,
            isDeleted = directReturn("is_deleted", Int::class),
            deletedAt = directReturn("deleted_at", Long::class),
            isReplyComment = directReturn("is_reply_comment", Boolean::class),
            attachmentCount = directReturn("attachment_count", Int::class),
            pageCount = directReturn("page_count", Int::class),
            pages = pages
        )
    }
}

/**
 * The comment under foreignKey (the element it belongs to), with its attachments keyed by the
 * comment id; authors and reaction users come from findUser.
 */
fun JSONObject.toFullComment(pageId: String, findUser: (String) -> User?): FullComment {
    // Attachments are keyed to comment.id, which toComment fills from _id. A comment without _id
    // therefore gives its attachments an empty key.
    val comment = toComment().also { it.foreignKey = pageId }
    val attachments = mutableListOf<File>()
    Parser(ParserData(JsonDsl(), this)).get("attachments") {
        attachments.add(currentJson.toFile().also { it.foreignKey = comment.id })
    }
    return comment.toFullComment(findUser) { attachments }
}

/**
 * The comments under "value" of a comment list response, their authors looked up in its
 * references' "members".
 */
fun parseJsonDataToCommentList(data: JSONObject, foreignKey: String?): List<FullComment> {
    // members must be read before value, because each comment resolves its users from this map
    // while it is being parsed. A repeated member id keeps the last entry.
    val users = mutableMapOf<String, User>()
    val comments = mutableListOf<FullComment>()
    Parser(ParserData(JsonDsl(), data)).apply {
        invoke("references") {
            get("members") { currentJson.toUser().let { users[it.id] = it } }
        }
        get("value") { comments.add(currentJson.toFullComment(foreignKey ?: "") { users[it] }) }
    }
    return comments
}

/**
 * Users that findUser does not know are left out of the reactions and give null authors.
 */
fun Comment.toFullComment(findUser: (String) -> User?, findFiles: () -> List<File> = { emptyList() }) =
    FullComment(
        this,
        findUser(createdBy),
        findUser(updatedBy),
        reactions.map { reaction -> FullReaction(reaction, reaction.userIds.mapNotNull(findUser)) },
        findFiles()
    )

/**
 * The models the comment list drawn by Flutter reads. JSON content is handed on as JSON, other
 * content as text.
 */
fun List<FullComment>.convertToCommentModels(): List<CommentFlutterModel> {
    // Read once for the whole list. With no auth record, boxURL is null and every user is marked
    // "false" as the current user.
    val authRecord = tryGetCurrentAuthRecord()
    return map { fullComment ->
        val comment = fullComment.comment
        val content: Any = try {
            // Content that starts with "[" after leading spaces is parsed as an array, and
            // anything else as an object. Text that fails either parse is passed on as the plain
            // string: "  [1]" becomes a JSONArray, while "hi" stays "hi".
            if (comment.content.trimStart().startsWith("[")) JSONArray(comment.content) else JSONObject(comment.content)
        } catch (e: JSONException) {
            comment.content
        }
        val user = fullComment.createdBy?.let {
            // The fourth argument is the text "true" or "false", not a Boolean.
            CommentFlutterUser(it.id, it.displayName, it.avatar, (it.id == authRecord?.userId).toString(), it.isBot())
        }
        val pages = comment.pages?.let { array ->
            mutableListOf<CommentFlutterPage>().also { list ->
                array.forEach { if (it is JSONObject) list.add(it.toCommentFlutterPage()) }
            }
        }
        // reply_comment and reply_user are always null here.
        CommentFlutterModel(
            _id = comment.id,
            created_at = comment.createdAt,
            content = content,
            boxURL = authRecord?.boxUrl,
            is_reply_comment = comment.isReplyComment,
            user = user,
            reply_comment = null,
            reply_user = null,
            attachments = fullComment.attachments,
            attachment_count = comment.attachmentCount,
            is_deleted = comment.isDeleted,
            deleted_at = comment.deletedAt,
            page_count = comment.pageCount,
            reactions = comment.reactions,
            pages = pages
        )
    }
}

/**
 * Reads one entry of a comment's pages. _id is preferred with id as the fallback, and additions is
 * kept only when it is a JSON object.
 */
private fun JSONObject.toCommentFlutterPage(): CommentFlutterPage {
    val parser = Parser(ParserData(JsonDsl(), this))
    var additions: JSONObject? = null
    parser.compareTo("additions") { additions = it as? JSONObject }
    with(parser.operation) {
        return CommentFlutterPage(
            id = directReturn("_id", String::class) ?: directReturn("id", String::class),
            icon = directReturn("icon", String::class),
            name = directReturn("name", String::class),
            type = directReturn("type", String::class),
            application = directReturn("application", Number::class),
            additions = additions
        )
    }
}
