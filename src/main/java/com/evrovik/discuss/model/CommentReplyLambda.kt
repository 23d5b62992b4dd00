/*
 * Sends a plain-text reply addressed by both post and reply id, then saves the returned comment
 * data under the reply id, not the post id.
 */
package com.evrovik.discuss.model

internal class CommentReplyLambda(
    private val postId: String,
    private val replyId: String,
    private val content: String
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        val requestBody: Map<String, Any> = mapOf(
            "content" to content
        )
        val response = services.commentReply(postId, replyId, requestBody)
        DiscussRepository.saveComment(response.data, replyId)
    }
}
