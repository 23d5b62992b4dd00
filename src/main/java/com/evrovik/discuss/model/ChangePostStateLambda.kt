/*
 * Sends a post's new state to the server, then stores the same state value locally as a property
 * of that post. The local write runs only if the server call returns without throwing.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.database.discussRoom

internal class ChangePostStateLambda(
    private val topicId: String,
    private val postId: String,
    private val state: PostState
) : suspend (DiscussServices) -> Unit {

    override suspend fun invoke(services: DiscussServices) {
        val requestBody: Map<String, Any> = mapOf(
            "state" to state.value
        )
        services.changePostState(topicId, postId, requestBody)
        // The property is keyed by the state key and the post id, and holds the raw state value.
        val property = PostProperty(PostKey.State.value, postId).apply {
            rawValue = state.value
        }
        discussRoom.await().postDao.insertProperty(property)
    }
}
