/*
 * Sends new post content to the server as a converted value, then stores the raw array as the
 * post's content property in the local database.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.database.getDiscussRoom

import org.json.JSONArray

internal suspend fun DiscussServices.modifyPostContent(postId: String, content: JSONArray) {
    modifyPostContent(
        postId,
        mapOf("value" to DiscussRepository.contentToJsonValue(content))
    )
    // The local write runs only after the remote call returns, so if that call throws, the stored
    // content stays unchanged.
    val property = PostProperty(PostKey.Content.value, postId)
    property.rawValue = content
    getDiscussRoom().await().postDao.insertProperty(property)
}
