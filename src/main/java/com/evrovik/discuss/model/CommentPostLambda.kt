/*
 * Posts a plain-text comment on a post and saves the comment data the server returns under the
 * post id.
 */
package com.evrovik.discuss.model

internal  class CommentPostLambda(
    private val postId: String,
    private val content: String
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        val requestBody: Map<String, Any> = mapOf(
            "content" to content
        )
        val response = services.commentPost(postId, requestBody)
        DiscussRepository.saveComment(response.data, postId)
    }
}
