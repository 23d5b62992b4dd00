/*
 * Parser handler that converts each "members" entry to a User and stores it in users by id, the
 * kind of map SpaceMembersHandler reads by uid.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class SpaceUsersHandler(private val users: MutableMap<String, User>) : (Parser) -> Unit {

    override fun invoke(query: Parser) {
        query.get("members") {
            val user = currentJson().toUser()
            // A repeated id overwrites the earlier user.
            users[user.id] = user
        }
    }
}
