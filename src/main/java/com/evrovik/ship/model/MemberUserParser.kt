/*
 * Converts each parsed JSON element into a User and stores it in the shared map by id.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class MemberUserParser(private val users: MutableMap<String, User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val user = parser.currentJson().toUser()
        // A repeated id replaces the earlier user.
        users[user.id] = user
    }
}
