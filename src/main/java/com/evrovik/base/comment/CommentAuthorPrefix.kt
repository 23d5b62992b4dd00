/*
 * Looks up a comment's author by createdBy and formats a bracketed mention prefix from their id
 * and display name.
 */
package com.evrovik.base.comment

import com.evrovik.base.model.data.Comment
import com.evrovik.base.model.sharedRoom

internal class CommentAuthorPrefix(private val comment: Comment) {

    suspend fun prefix(): String? {
        val author = sharedRoom.await().userDao().getUser(comment.createdBy)

        // Yields null when no stored user matches createdBy.
        return author?.run { " [@${id}|$displayName]: " }
    }
}
