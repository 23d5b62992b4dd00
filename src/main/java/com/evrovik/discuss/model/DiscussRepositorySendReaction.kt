/*
 * Runs a reaction request and, if it throws any Exception, writes the given reactions back as the
 * post's local reaction property.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.data.Reaction
import com.evrovik.base.model.data.toJson
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.database.discussRoom
import com.evrovik.base.network.request
import org.json.JSONArray

suspend fun DiscussRepository.sendReaction(
    postId: String,
    reactions: List<Reaction>,
    send: suspend (DiscussServices) -> Unit
) {
    // The exception is not rethrown, so callers return normally whether or not the send succeeded.
    try {
        request(DiscussServices::class) {
            send(it)
        }
    } catch (e: Exception) {
        // Sending failed: keep the reactions locally as a post property
        val postProperty = PostProperty(PostKey.REACTION.value, postId)
        val reactionJson = JSONArray()
        reactions.forEach {
            reactionJson.put(it.toJson())
        }
        postProperty.rawValue = reactionJson
        discussRoom.await().postDao.insertProperty(postProperty)
    }
}
