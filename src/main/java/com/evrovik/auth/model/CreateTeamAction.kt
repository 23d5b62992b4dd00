/*
 * Creates a team, then loads its account config and fills a LoginResponse from it. The create
 * reply supplies the team id and access token, which are written into the caller's refs and then
 * used to sign and authorize the config request. The config reply's config and me sections go to
 * parsers bound to the same LoginResponse, and the result of that parse block is returned.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.network.generateSignature
import com.evrovik.base.tools.MD5
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.internal.Ref

internal suspend fun AuthServices.createTeamAction(
    phone: String,
    applyToken: String,
    teamName: String,
    password: String,
    domain: String,
    teamId: Ref.ObjectRef<String>,
    accessToken: Ref.ObjectRef<String>,
    loginResponse: LoginResponse,
): Operation.ThenResult {

    val parameter = mapOf(
        "display_name" to phone,
        "apply_token" to applyToken,
        "team_name" to teamName,
        "password" to password.MD5(),
        "domain" to domain,
        "utm_source" to "android",
    )
    val createTeamResponse = createTeam(parameter)
    val createTeamResponseData = createTeamResponse.data
    val createTeamResponseParser = Parser(
        ParserData(
            JsonDsl(),
            createTeamResponseData,
        )
    )
    // A missing id or token becomes an empty string, which is still used for the config request
    // below.
    teamId.element = createTeamResponseParser.operation.directReturn("team._id", String::class) ?: ""
    accessToken.element = createTeamResponseParser.operation.directReturn("access_token", String::class) ?: ""

    val signatureHeader = generateSignature("GET", accessToken.element)

    val accountConfigResponse = getAccountConfig(
        teamId.element,
        signatureHeader.toMutableMap().apply {
            put("Authorization", "Bearer ${accessToken.element}")
        }
    )
    val accountConfigResponseData = accountConfigResponse.data
    val accountConfigResponseParser = Parser(
        ParserData(
            JsonDsl(),
            accountConfigResponseData,
        )
    )
    return with(accountConfigResponseParser) {
        "config"(LoginResponseMainParser(loginResponse))
        "me"(LoginResponseUidParser(loginResponse))
    }
}
