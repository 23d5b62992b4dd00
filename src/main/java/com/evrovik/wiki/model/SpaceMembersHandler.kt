/*
 * Parser handler that resolves each "members" entry's uid to a user already in the users map and
 * appends it to members in order.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

internal class SpaceMembersHandler(
    private val users: MutableMap<String, User>,
    private val members: MutableList<User>
) : (Parser) -> Unit {

    override fun invoke(query: Parser) {
        query.get("members") {
            // An unknown or missing uid adds nothing.
            val uid = operation.directReturn("uid", String::class) ?: ""
            users[uid]?.let {
                members.add(it)
            }
        }

    }
}
