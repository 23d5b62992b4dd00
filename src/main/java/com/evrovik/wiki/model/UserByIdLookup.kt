/*
 * Resolves a user id to its User in the given map, or null.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User

internal class UserByIdLookup(private val users: Map<String, User>) : (String) -> User? {
    override fun invoke(uid: String): User? = users[uid]
}
