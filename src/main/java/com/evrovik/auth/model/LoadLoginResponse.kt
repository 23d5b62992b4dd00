/*
 * Builds a LoginResponse by exchanging a pass token and team id for an access token, then using
 * that token to fetch the account config. The login call and the account config call run in
 * sequence inside one anonymousRequest block, and the second needs the token parsed from the
 * first. Both fill the same object.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.network.anonymousRequest
import com.evrovik.base.network.generateSignature
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

private suspend fun loadLoginResponse(passToken: String, teamId: String): LoginResponse {
    // Fields are filled one by one through property references as each response is parsed.
    val loginResponse = LoginResponse()
    anonymousRequest(AuthServices::class) {
        val result = login(
            mapOf("pass_token" to passToken, "team_id" to teamId),
            generateSignature("POST", null)
        )
        // The access token is read from the nested "value" object of the login result.
        Parser(ParserData(JsonDsl(), result.data)).invoke("value") {
            operation.into("access_token", loginResponse::accessToken, String::class)
        }
        // The account config request is signed and authorized with the token from the login response
        val accountResult = getAccountConfig(teamId, mutableMapOf<String, String>().apply {
            putAll(generateSignature("GET", loginResponse.accessToken))
            put("Authorization", "Bearer " + loginResponse.accessToken)
        })
        val parser = Parser(ParserData(JsonDsl(), accountResult.data))
        parser.invoke("config") {
            operation.into("baseUrl", loginResponse::baseUrl, String::class)
            // Nested keys map to distinct fields, so config.iris.baseUrl fills irisUrl while
            // config.baseUrl fills baseUrl.
            invoke("iris") {
                operation.into("baseUrl", loginResponse::irisUrl, String::class)
            }
            invoke("box") {
                operation.into("baseUrl", loginResponse::boxUrl, String::class)
                operation.into("avatarUrl", loginResponse::avatarUrl, String::class)
            }
        }
        // "me" is read with the same parser as "config", so both come from the one account config
        // response.
        parser.invoke("me") {
            operation.into("uid", loginResponse::uid, String::class)
        }
    }
    return loginResponse
}
