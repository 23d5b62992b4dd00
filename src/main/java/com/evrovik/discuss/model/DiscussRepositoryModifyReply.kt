/*
 * Sends edited reply content to the server, then caches the same content locally as the reply's
 * content property.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.database.discussRoom
import org.json.JSONArray

suspend fun DiscussServices.modifyReply(postId: String, replyId: String, content: JSONArray) {
    modifyReply(
        postId,
        replyId,
        mapOf("content" to DiscussRepository.contentToJsonValue(content))
    )

    // Reached only when the remote call returns normally, so a failed edit leaves the cached
    // content unchanged.
    PostProperty(PostKey.Content.value, replyId).run {
        rawValue = content
        discussRoom.await().postDao.insertProperty(this)
    }
}
