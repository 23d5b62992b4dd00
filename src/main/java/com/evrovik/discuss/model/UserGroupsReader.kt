/*
 * Parser callback used by ParticipantsReader for user_groups: converts the current JSON with
 * toUserGroup and appends one entry per call.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.data.toUserGroup
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class UserGroupsReader(
    private val userGroups: MutableList<UserGroup>
) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        userGroups.add(parser.currentJson().toUserGroup())
    }
}
