/*
 * Puts the reaction type on the post when isPut is true, otherwise deletes it.
 */
package com.evrovik.discuss.model

suspend fun DiscussServices.sendPostReaction(isPut: Boolean, postId: String, type : Int) {
    when {
        isPut -> putPostReaction(postId, type)
        else -> deletePostReaction(postId, type)
    }
}
