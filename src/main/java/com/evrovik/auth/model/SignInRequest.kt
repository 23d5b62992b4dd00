/*
 * Signs in with the account, the MD5-hashed password and the captcha, and reads the team id, uid
 * and token from the response's "value" object. It then passes these to AuthRepository.getMe and
 * stores an AuthRecord built from loginResponse as the current auth record.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.tools.MD5
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AuthServices.signInRequest(
    captcha: String,
    password: String,
    account: String,
    wtAid: String?,
) {
    // teamId stays empty when the response has no team._id.
    var teamId = ""
    val loginResponse = LoginResponse()
    val params = mapOf(
        "captcha_code" to captcha,
        "password" to MD5(password),
        "signin_name" to account,
    )
    val data = signIn(params).data
    Parser(ParserData(JsonDsl(), data)).invoke("value") {
        teamId = operation.directReturn<String>("team._id") ?: ""
        invoke("user") {
            operation.into("uid", loginResponse::uid)
        }
        // The token may come as either "access_token" or "login_token".
        val loginTokenPath = div("access_token", "login_token")
        operation.into(loginTokenPath, loginResponse::accessToken)
    }
    // The callback adds the wt_aid cookie to getMe's params only when a wtAid was given.
    AuthRepository.getMe(loginResponse, this, teamId) { params ->
        if (wtAid != null) {
            params.put("Cookie", "wt_aid=$wtAid")
        }
    }
    val authRecord = AuthRecord(
        teamId,
        loginResponse.uid,
        loginResponse.accessToken,
        loginResponse.baseUrl,
        loginResponse.irisUrl,
        loginResponse.boxUrl,
        loginResponse.avatarUrl,
        loginResponse.staticBaseUrl,
    )
    // This runs only after getMe returns, so the record holds loginResponse's fields as they are
    // at that point.
    setCurrentAuthRecord(authRecord)
}
