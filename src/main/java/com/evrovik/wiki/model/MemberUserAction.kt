/*
 * Parser callback that reads each current JSON node as a User and stores it in the shared map by
 * id.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class MemberUserAction(
    private val users: MutableMap<String, User>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val user = parser.currentJson().toUser()
        // A repeated id replaces the earlier user.
        users[user.id] = user
    }
}
