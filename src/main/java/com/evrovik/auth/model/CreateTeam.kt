/*
 * Sends the signup fields to the team-creation service, reads the new team id and access token
 * from the JSON reply, stores the token on loginResponse, then lets AuthRepository.getMe fill in
 * the rest for that team.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.tools.MD5
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AuthServices.createTeam(
    phone: String,
    applyToken: String,
    teamName: String,
    password: String,
    domain: String,
    loginResponse: LoginResponse
) {
    val paramMap = mapOf(
        "display_name" to phone,
        "apply_token" to applyToken,
        "team_name" to teamName,
        "password" to MD5(password),
        "domain" to domain,
        "utm_source" to "android"
    )
    val response = this.createTeam(paramMap)
    val parser = Parser(ParserData(JsonDsl(), response.data))
    // A missing team id or token becomes an empty string rather than an error, so getMe is still
    // called.
    val teamId = parser.operation.directReturn("team._id", String::class) ?: ""
    val accessToken = parser.operation.directReturn("access_token", String::class) ?: ""
    loginResponse.accessToken = accessToken
    AuthRepository.getMe(loginResponse, this, teamId)
}
