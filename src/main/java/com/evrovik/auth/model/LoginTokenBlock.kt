/*
 * Builds a parser block that copies the user uid and the access-token path into the given
 * LoginResponse.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

internal fun loginTokenBlock(loginResponse: LoginResponse): Parser.() -> Unit {
    return {
        "user" {
            operation.into("uid", loginResponse::uid, String::class)
        }
        operation.into("access_token" div "login_token", loginResponse::accessToken, String::class)
    }
}
