/*
 * Parser callback used by ParticipantsReader that appends one toUser result per call to the
 * caller's list.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class UsersReader(private val users: MutableList<User>) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        users.add(parser.currentJson().toUser())
    }
}
