/*
 * Hands the "members" section to MemberUserHandler, so each member lands in the shared users map
 * by id.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

internal class MembersHandler(private val users: MutableMap<String, User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("members", MemberUserHandler(users = users))
    }
}
