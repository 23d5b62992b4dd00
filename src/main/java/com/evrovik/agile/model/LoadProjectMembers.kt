/*
 * Fetches a project's members and turns each entry into a User. It saves them to the shared
 * database and records them under a location key built from the project id.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.model.sharedRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadProjectMembers(projectId: String): List<User> {
    val possibles = mutableListOf<User>()
    Parser(ParserData(JsonDsl(), getProjectMembers(projectId, 999).data)).get(
        "value", MemberParser(possibles)
    )

    // For project id 42 the key is project_42, and saveUserWithLocationList also receives it.
    val location = "project_${projectId}"
    val room = sharedRoom.await()
    val userDao = room.userDao()
    userDao.insertUsers(possibles)

    val locations = possibles.map { UserWithLocation(it.id, location) }
    userDao.saveUserWithLocationList(locations, location)

    return possibles
}
