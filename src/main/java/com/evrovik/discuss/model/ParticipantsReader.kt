/*
 * Reads participants by handing the user_groups and users fields to UserGroupsReader and
 * UsersReader, which fill the two caller-owned lists.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.elnonia.json.Parser

internal class ParticipantsReader(
    private val userGroups: MutableList<UserGroup>,
    private val users: MutableList<User>
) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        parser.get("user_groups", UserGroupsReader(userGroups))
        parser.get("users", UsersReader(users))
    }
}
