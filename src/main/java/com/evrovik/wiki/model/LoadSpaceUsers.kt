/*
 * Fetches a space and passes the parser's current JSON object, read before either handler runs,
 * back through spaceJSONObject. Two handlers then fill a shared user map and a pinned-user list
 * from "references" and "value", and the pinned users are saved to the shared database.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun WikiServices.loadSpaceUsers(spaceId: String, spaceJSONObject: Var<JSONObject>) {
    val json = getSpace(spaceId).data
    val usersMap = mutableMapOf<String, User>()
    val pinnedUsers = mutableListOf<User>()
    Parser(ParserData(JsonDsl(), json)).apply {
        spaceJSONObject.value = currentJson()
        invoke("references", SpaceUsersHandler(usersMap))
        invoke("value", SpaceMembersHandler(usersMap, pinnedUsers))
    }
    val uid = "space_$spaceId"
    // The same "space_"-prefixed key is both each record's location and the list key passed to
    // saveUserWithLocationList.
    sharedRoom.await().userDao().saveUserWithLocationList(pinnedUsers.map {
        UserWithLocation(it.id, uid)
    }, uid)
}
