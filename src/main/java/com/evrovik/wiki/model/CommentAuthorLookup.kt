/*
 * Maps a user id to its User, or null when the map lacks it.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User

internal class CommentAuthorLookup(private val users: Map<String, User>) : (String) -> User? {
    override fun invoke(uid: String): User? {
        return users[uid]
    }
}
