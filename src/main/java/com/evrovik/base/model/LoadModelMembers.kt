/*
 * Loads a model's members and pairs each one with a role. The "references" section is read first
 * to fill a role map by id through RoleCollector. Then each entry under "value" becomes a user
 * whose role is looked up in that map, so the references pass must run first.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.forEach
import com.evrovik.base.widgets.selector.Role
import com.evrovik.base.widgets.selector.RoleUser
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

internal suspend fun BaseServices.loadModelMembers(
    app: Application,
    model: Model,
    id: String,
    result: MutableList<RoleUser>,
) {
    val response = getModelMembers(app.value, model.value, id, 999)
    val parser = Parser(ParserData(JsonDsl(), response.data))
    val roles = mutableMapOf<String, Role>()
    parser("references") {
        get("roles", RoleCollector(roles))
    }

    parser.get("value") {
        var roleId: String? = null
        compareTo("role_ids") {
            if (it is JSONArray) {
                // The last string entry wins
                it.forEach {
                    // A non-string entry resets roleId to null, so only a string in the last
                    // position yields a role.
                    roleId = it as? String
                }
            }
        }
        val value = currentJson.toUser()
        // A null or unknown roleId makes the map lookup return null, which gives a RoleUser with
        // no role.
        result.add(RoleUser(roles[roleId], value.toMiniUser()))
    }
}
