/*
 * Deletes a post comment via deletePostComment, then its sharedRoom copy.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.sharedRoom

internal suspend fun DiscussServices.deletePostCommentBlock(postId: String, commentId: String) {
    deletePostComment(postId, commentId)
    // Skipped if that call throws.
    sharedRoom.await().commentDao().deleteComment(commentId)
}
