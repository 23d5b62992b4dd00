/*
 * Sends a new post title through editPostTitle and, once that returns, stores it locally as a
 * Title PostProperty via postDao.insertProperty.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.database.discussRoom

internal suspend fun DiscussServices.editPostTitleBlock(postId: String, title: String) {
    editPostTitle(postId, mapOf("value" to title))
    val titleProperty = PostProperty(PostKey.Title.value, postId)
    titleProperty.rawValue = title
    discussRoom.await().postDao.insertProperty(titleProperty)
}
