/*
 * Used as a parser callback, it turns each entry read under "users" into a User, adds it to the
 * guest list, and records a matching location entry tagged with the application number.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class GuestUserCollector(
    private val guestUsers: MutableList<User>,
    private val userLocations: MutableList<UserWithLocation>,
    private val application: Int?,
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.get("users") {
            val user = currentJson.toUser()
            guestUsers.add(user)
            // A null application gives the tag "guest_null", because Kotlin string templates print
            // null as it is.
            userLocations.add(UserWithLocation(user.id, "guest_$application"))
        }
    }
}
