/*
 * Each invocation builds a UserGroup from the parser's current JSON object and appends it to the
 * caller's list.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.data.toUserGroup
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class TicketDetailUserGroupsParser(
    private val userGroups: MutableList<UserGroup>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        userGroups.add(parser.currentJson().toUserGroup())
    }
}
