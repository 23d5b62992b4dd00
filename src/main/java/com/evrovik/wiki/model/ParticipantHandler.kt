/*
 * Adds the user whose id matches the participant's uid to the participants list.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

internal class ParticipantHandler(
    private val users: Map<String, User>,
    private val participants: MutableList<User>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // A missing uid becomes an empty key, and an unknown id adds nothing.
        users[parser.operation.directReturn<String>("uid") ?: ""]
            ?.let { participants.add(it) }
    }
}
