/*
 * Posts a ticket comment through sendComment, building the request body from a CommentParam, then
 * parses the reply and saves the comment with its attachments to the given CommentDao. The body
 * always carries attachments, pages, content and reply_comment; type and created_by are added only
 * for public comments. Parsing reads the "value" object: the comment gets a foreign key built from
 * the ticket id and comment type, and each attachment gets the comment's _id as its foreign key.
 */
package com.evrovik.ship.model

import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.model.BaseServices
import com.evrovik.base.model.CommentDao
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Comment
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toComment
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.toMap
import com.evrovik.ship.detail.ticket.TicketCommentType
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray
import org.json.JSONObject

internal suspend fun BaseServices.sendTicketComment(
    contentParam: CommentParam, ticketCommentType: TicketCommentType,
    ticketId: String, commentDao: CommentDao
): Comment? {
    return sendComment(
        Application.SHIP.value,
        Model.TICKET.value,
        ticketId,
        mutableMapOf<String, Any?>().let {
            // Only attachment ids are sent; a null attachment list sends null.
            it["attachments"] = contentParam.attachments?.map { f -> f.id }
            it["pages"] = contentParam.pages
            it["content"] = mutableListOf<Map<String, Any?>>().apply {
                // content must be a JSON array string whose elements are all JSON objects,
                // otherwise the parse or the cast throws.
                JSONArray(contentParam.content).forEach { item ->
                    add((item as JSONObject).toMap())
                }
            }
            it["reply_comment"] = contentParam.replyCommentId
            if (ticketCommentType == TicketCommentType.PUBLIC) {
                it["type"] = "public"
                it["created_by"] = getCurrentAuthRecordOnMain().userId
            }
            it
        }
    ).let { response ->
        val attachments = mutableListOf<File>()
        val comment = Var<Comment>()

        Parser(ParserData(JsonDsl(), response.data)).invoke("value") {
            // A missing _id leaves every attachment with an empty foreign key.
            val commentId = operation.directReturn("_id", String::class) ?: ""
            comment.value = currentJson.toComment().apply {
                foreignKey =
                    ShipRepository.defineTicketCommentForeignKey(ticketId, ticketCommentType.value)
            }
            get("attachments") {
                attachments += currentJson.toFile().apply {
                    foreignKey = commentId
                }
            }
        }

        // If the "value" block never sets the comment, nothing is saved and null is returned.
        comment.value?.also {
            commentDao.saveFullComment(
                FullComment(it, null, null, emptyList(), attachments)
            )
        }
    }
}
