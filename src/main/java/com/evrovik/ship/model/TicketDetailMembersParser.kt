/*
 * Each invocation builds a User from the parser's current JSON object and appends it to the
 * caller's member list, with no deduplication.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class TicketDetailMembersParser(
    private val members: MutableList<User>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        members.add(parser.currentJson().toUser())
    }
}
