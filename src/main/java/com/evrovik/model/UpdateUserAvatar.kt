/*
 * Uploads a new avatar and, only on a 200 code, refreshes the cached current user with it.
 */
package com.evrovik.model

import com.evrovik.base.model.UserDao
import com.evrovik.base.model.data.User
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.updateUserAvatar(avatar: String, meUser: User?, userDao: UserDao) {
    val response = setUserAvatar(mapOf("avatar" to avatar))
    val parser = Parser(ParserData(JsonDsl(), response.json))
    val code = parser.operation.directReturn("code", Int::class) ?: -1
    // With no current user, the server update still happens but nothing is cached.
    if (code == 200 && meUser != null) {
        userDao.insertUser(User(meUser.id, meUser.name, meUser.displayName, avatar))
    }
}
