/*
 * Deletes a post via deletePost, then drops its local post row.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.database.discussRoom

internal suspend fun DiscussServices.deletePostBlock(postId: String) {
    deletePost(postId)
    discussRoom.await().postDao.deletePost(postId)
}
