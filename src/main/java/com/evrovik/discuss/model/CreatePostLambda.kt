/*
 * Creates a post in a topic from a request body the caller builds. It then parses the response
 * data into a post tagged with the given location and saves the whole post locally.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.parser.responseDataToPost
import com.evrovik.discuss.model.database.discussRoom

internal class CreatePostLambda(
    private val topicId: String,
    private val requestBody: Map<String, Any>,
    private val location: String
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        val response = services.createPost(topicId, requestBody)
        val post = responseDataToPost(response.data, location)
        discussRoom.await().postDao.saveFullPost(post)
    }
}
