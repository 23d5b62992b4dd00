/*
 * Loads user groups together with their member users. A first pass over "references" builds a map
 * from uid to User. A second pass over "value" turns each entry into a group and resolves its
 * "uids" against that map, so the map must be filled before the second pass.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.data.toUser
import com.evrovik.base.model.data.toUserGroup
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

internal suspend fun BaseServices.loadUserGroups(
    result: MutableList<Pair<UserGroup, List<User>>>,
) {
    val response = getUserGroups()
    val parser = Parser(ParserData(JsonDsl(), response.data))
    val users = mutableMapOf<String, User>()
    parser("references") {
        get("users") {
            val uid = operation.directReturn<String>("uid") ?: ""
            users[uid] = currentJson.toUser()
        }
    }

    parser.get("value") {
        val userGroup = currentJson.toUserGroup()
        val userGroupUsers = mutableListOf<User>()
        compareTo("uids") {
            if (it is JSONArray) {
                it.forEach {
                    if (it is String) {
                        // Non-string entries and uids that were not found in the references are
                        // skipped, so a group can end up with fewer users than it lists.
                        users[it]?.let {
                            userGroupUsers.add(it)
                        }
                    }
                }
            }
        }
        result.add(userGroup to userGroupUsers)
    }
}
