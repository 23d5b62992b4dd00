/*
 * Sends the PUT reply reaction when isPut is true, otherwise the DELETE one.
 */
package com.evrovik.discuss.model

suspend fun DiscussServices.sendReplyReaction(isPut: Boolean, postId: String, replyId: String, type: Int) {
    let {
        if (isPut)
            it.putReplyReaction(postId, replyId, type)
        else
            it.deleteReplyReaction(postId, replyId, type)
    }
}
