/*
 * Converts the parser's current JSON object to a User and appends it to the list, one entry per
 * invocation.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class MembersCallback(private val members: MutableList<User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        members.add(parser.currentJson().toUser())
    }
}
