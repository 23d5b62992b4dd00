/*
 * Deletes a reply comment via deleteReplyComment, then its row in sharedRoom's comments.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.sharedRoom

internal suspend fun DiscussServices.deleteReplyCommentBlock(postId: String, replyId: String, commentId: String) {
    deleteReplyComment(postId, replyId, commentId)
    // Only commentId keys the local delete.
    sharedRoom.await().commentDao().deleteComment(commentId)
}
