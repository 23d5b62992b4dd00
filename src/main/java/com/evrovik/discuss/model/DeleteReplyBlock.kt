package com.evrovik.discuss.model

import com.evrovik.discuss.model.database.discussRoom

/**
 * If the server call throws, the local reply row stays in place.
 */
internal suspend fun DiscussServices.deleteReplyBlock(postId: String, replyId: String) {
    deleteReply(postId, replyId)
    // Replies are stored in the post table
    discussRoom.await().postDao.deletePost(replyId)
}
