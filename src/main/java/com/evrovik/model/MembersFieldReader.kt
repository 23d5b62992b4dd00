/*
 * Parser callback that collects the "members" entries into the given list through UserAppender.
 */
package com.evrovik.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

internal class MembersFieldReader(private val members: MutableList<User>): (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser.get("members", UserAppender(members))
    }
}
