/*
 * Asks for the teams of an account by name and password, hashing the password, and parses the
 * reply into a TokenAndTeamsResponse.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.TokenAndTeamsResponse
import com.evrovik.base.tools.MD5
import com.elnonia.json.JsonDsl

suspend fun AuthServices.matchTeamsByPasswordRequest(accountName: String, password: String): TokenAndTeamsResponse {
    // the server expects the MD5 hash of the password
    val body = mapOf(
            "account_name" to accountName,
            "password" to password.MD5()
    )

    // The cast throws if the parser returns another type.
    return JsonDsl().parse(matchTeamsByPassword(body).data, TokenAndTeamsResponse::class) as TokenAndTeamsResponse
}
