/*
 * Signs in with a captcha code, MD5-hashed password and account name, then stores the resulting
 * auth record as current. The sign-in reply supplies team id, user id and token. The token then
 * signs and authorizes an account-config request, whose reply adds the service URLs. Values
 * collect in one LoginResponse.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.network.generateSignature
import com.evrovik.base.tools.MD5
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AuthServices.performSignIn(
    captcha: String,
    password: String,
    account: String,
    wtAid: String?
) {
    // Stays empty if the reply has no team id.
    var teamId = ""
    val loginResponse = LoginResponse()

    val signInRequest = mapOf(
        "captcha_code" to captcha,
        "password" to password.MD5(),
        "signin_name" to account
    )

    val loginValueResponse = signIn(signInRequest)

    with(Parser(ParserData(JsonDsl(), loginValueResponse.data))) {
        "value" {
            teamId = operation.directReturn("team._id") ?: ""
            "user" {
                operation.into("uid", loginResponse::uid)
            }
            operation.into("access_token" / "login_token", loginResponse::accessToken)
        }
    }

    val header = mutableMapOf<String, String>().apply {
        // Must follow parsing, since the access token comes from the sign-in reply.
        putAll(generateSignature("GET", loginResponse.accessToken))
        put("Authorization", "Bearer ${loginResponse.accessToken}")
        // The cookie is added only when a wt_aid value was passed.
        wtAid?.let {
            put("Cookie", "wt_aid=${wtAid}")
        }
    }

    // Read the service URLs and user id from the account configuration
    getAccountConfig(header).data.let { data ->
        with(Parser(ParserData(JsonDsl(), data))) {
            "config" {
                operation.into("baseUrl", loginResponse::baseUrl)
                "iris" {
                    operation.into("url", loginResponse::irisUrl)
                }
                "box" {
                    operation.into("baseUrl", loginResponse::boxUrl)
                    operation.into("avatarUrl", loginResponse::avatarUrl)
                }
            }
            "me" {
                // Parsed after the sign-in reply, so a uid here is written last.
                operation.into("uid", loginResponse::uid)
            }
        }
    }

    AuthRecord(
        teamId,
        loginResponse.uid,
        loginResponse.accessToken,
        loginResponse.baseUrl,
        loginResponse.irisUrl,
        loginResponse.boxUrl,
        loginResponse.avatarUrl
    ).apply {
        // Built only after both replies are parsed.
        setCurrentAuthRecord(this)
    }
}
