/*
 * Serves as a parser callback that converts the current JSON into a Role and stores it in the
 * caller's map keyed by id, so a repeated id replaces the earlier role.
 */
package com.evrovik.base.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.selector.Role
import com.evrovik.base.widgets.selector.toRole
import com.elnonia.json.Parser

internal class RoleCollector(val roles: MutableMap<String, Role>) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val role = parser.currentJson.toRole()
        roles[role.id] = role
    }
}
