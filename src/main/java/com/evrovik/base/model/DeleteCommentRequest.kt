/*
 * Deletes a comment on the server and, when the reply's "value" object reports it as deleted,
 * removes the same comment through the CommentDao.
 */
package com.evrovik.base.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun BaseServices.deleteCommentRequest(
    application: CommentApplication,
    element: CommentElement,
    elementId: String,
    commentId: String,
    commentDao: CommentDao
): Operation.ThenResult {
    val data = deleteComment(application.title, element.title, elementId, commentId).data
    // A missing is_deleted defaults to 0, so only an explicit 1 leads to local removal.
    return Parser(ParserData(JsonDsl(), data)).invoke("value") {
        // Remove the local copy only once the server confirms the deletion
        if (((operation.directReturn("is_deleted", Int::class) ?: 0) as Number).toInt() == 1) {
            commentDao.deleteComment(commentId)
        }
    }
}
