/*
 * Parser callback that passes the "members" entry to MemberUserAction, which fills the shared
 * users map.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

internal class MembersAction(private val users: MutableMap<String, User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("members", MemberUserAction(users))
    }
}
