/*
 * Converts each parsed JSON element into a User and appends it, so repeated users stay, unlike
 * MemberUserParser's map.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class MemberListParser(private val members: MutableList<User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) { members.add(parser.currentJson().toUser()) }
}
