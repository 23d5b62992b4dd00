/*
 * Sends a profile update and, only on a 200 code, caches the new display name for the current user
 * locally.
 */
package com.evrovik.model

import com.evrovik.base.model.UserDao
import com.evrovik.base.model.data.User
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.updateAccountProfile(
    requestBody: Map<String, Any?>,
    meUser: User?,
    userDao: UserDao
) {
    val response = setAccountProfile(requestBody)

    val parser = Parser(ParserData(JsonDsl(), response.json))
    // A missing "code" counts as a failure
    val code = parser.operation.directReturn("code", Int::class) ?: -1
    if (code == 200) {
        // The cached user is rewritten only when the name actually changed, and all other fields
        // are copied from meUser.
        if (meUser != null && meUser.displayName != requestBody["display_name"]) {
            // The string template stores display_name as its string form.
            userDao.insertUser(
                User(
                    meUser.id,
                    meUser.name,
                    "${requestBody["display_name"]}",
                    meUser.avatar
                )
            )
        }
    }
}
