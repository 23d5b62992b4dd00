/*
 * Parses one member object into a User and stores it in the shared map keyed by its id.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class MemberUserHandler(private val users: MutableMap<String, User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val user = parser.currentJson.toUser()
        // A repeated id replaces the earlier entry.
        users[user.id] = user
    }
}
