/*
 * Fetches a project's members and returns the users parsed from "members" inside "value", in
 * response order. A fresh list is built on every call, so the result is empty when nothing is
 * parsed.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadProjectMembers(projectId: String): List<User> {
    val userList = mutableListOf<User>()
    Parser(ParserData(JsonDsl(), getProjectMembers(projectId).data))("value") {
        get("members") {
            userList.add(currentJson().toUser())
        }
    }
    return userList
}
