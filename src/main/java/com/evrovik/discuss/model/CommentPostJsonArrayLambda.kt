/*
 * Posts a comment whose JSON array content is first converted by the repository, then saves the
 * comment data the server returns under the post id.
 */
package com.evrovik.discuss.model

import org.json.JSONArray

internal class CommentPostJsonArrayLambda(
    private val postId: String,
    private val content: JSONArray
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        val requestBody: Map<String, Any> = mapOf(
            "content" to DiscussRepository.jsonArrayCommentContent(content)
        )
        val response = services.commentPost(postId, requestBody)
        DiscussRepository.saveComment(response.data, postId)
    }
}
