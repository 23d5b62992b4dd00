/*
 * Converts the JSON object the parser is currently on into a User and appends it to the shared
 * list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class MemberParser(private val members: MutableList<User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        members.add(currentJson(parser).toUser())
    }
}
