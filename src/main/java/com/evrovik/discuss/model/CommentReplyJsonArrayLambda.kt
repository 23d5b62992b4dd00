/*
 * Sends a reply to a comment in a post, with JSON array content converted by the repository before
 * sending.
 */
package com.evrovik.discuss.model

import org.json.JSONArray

internal class CommentReplyJsonArrayLambda(
    private val postId: String,
    private val replyId: String,
    private val content: JSONArray
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        val requestBody: Map<String, Any> = mapOf(
            "content" to DiscussRepository.jsonArrayCommentContent(content)
        )
        val response = services.commentReply(postId, replyId, requestBody)
        // The returned comment is saved under the reply id, not the post id.
        DiscussRepository.saveComment(response.data, replyId)
    }
}
