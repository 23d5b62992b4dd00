/*
 * Posts a comment and caches the result. postComment turns a CommentParam into a request map and
 * calls sendComment. It parses the returned value into a Comment and its File attachments, saves
 * both through CommentDao, and returns the Comment.
 */
package com.evrovik.base.model

import com.evrovik.base.comment.CommentParam
import com.evrovik.base.model.data.Comment
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.toComment
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.toMap
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

suspend fun BaseServices.postComment(
    contentParam: CommentParam, application: CommentApplication, element: CommentElement, elementId: String
    ,commentDao : CommentDao
): Comment? {

    val requestParam = mutableMapOf<String,Any?>()
    // Only attachment ids are sent, or null when there are no attachments.
    requestParam["attachments"] = contentParam.attachments?.map { it.id }
    requestParam["pages"] = contentParam.pages
    requestParam["content"] = mutableListOf<Map<String, Any>>().also { list ->
        JSONArray(contentParam.content).forEach {
            list.add((it as JSONObject).toMap())
        }

    }
    requestParam["reply_comment"] = contentParam.replyCommentId


    val comment = sendComment(application.title, element.title, elementId, requestParam)
    val attachments = mutableListOf<File>()
    val currentComment = Var<Comment>()
    Parser(ParserData(JsonDsl(), comment.data)).invoke("value") {
        // A missing _id leaves "" as each attachment's foreign key.
        val commentId = operation.directReturn("_id", String::class) ?: ""
        val create = currentJson().toComment()
        create.foreignKey = elementId
        currentComment.value = create
        get("attachments") {
            currentJson().toFile().let { file ->
                file.foreignKey = commentId
                attachments.add(file)
            }

        }
    }
    // If no value was parsed, nothing is saved and null is returned.
    currentComment.value?.let {
        commentDao.saveFullComment(FullComment(it, null, null, emptyList(), attachments))
    }
    return currentComment.value

}
