/*
 * Signs in anonymously with a pass token and team id, copies the user id and access token from the
 * reply's value object into a new LoginResponse, and returns it, passing it to
 * AuthRepository.getMe along the way.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.network.anonymousRequest
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun loginResponse(passToken: String, teamId: String): LoginResponse {
    val response = LoginResponse()

    anonymousRequest(AuthServices::class) { service ->
        val body = mapOf(
            "pass_token" to passToken,
            "team_id" to teamId
        )
        val data = service.login(body).data
        with(Parser(ParserData(JsonDsl(), data))) {
            "value" {
                "user" {
                    operation.into("uid" / "id", response::uid, String::class)
                }
                // the token may arrive under either key
                operation.into("access_token" / "login_token", response::accessToken, String::class)
            }
        }

        // This runs after the parsing block, so getMe receives the response with uid and
        // accessToken already set.
        AuthRepository.getMe(response, service, teamId)
    }

    return response
}
