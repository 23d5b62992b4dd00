/*
 * Parser callback that converts the current JSON into a User and appends it to the shared list;
 * MembersFieldReader uses it for "members".
 */
package com.evrovik.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class UserAppender(private val members: MutableList<User>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        members += parser.currentJson().toUser()
    }
}
