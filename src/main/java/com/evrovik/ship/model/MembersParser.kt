/*
 * Passes the current element's "members" data to MemberUserParser, which fills the shared users
 * map by id.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

internal class MembersParser(private val users: MutableMap<String, User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("members", MemberUserParser(users))
    }
}
