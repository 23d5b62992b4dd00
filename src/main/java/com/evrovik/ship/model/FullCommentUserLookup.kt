/*
 * Looks up a user by id in the shared map, giving null when absent.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User

internal class FullCommentUserLookup(private val users: MutableMap<String, User>) :
    (String) -> User? {
    override fun invoke(uid: String) = users[uid]
}
