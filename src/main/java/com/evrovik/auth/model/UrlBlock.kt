/*
 * Builds a parser block that stores the reply's url string into LoginResponse.irisUrl.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

internal fun urlBlock(loginResponse: LoginResponse): Parser.() -> Unit {
    return {
        operation.into("url", loginResponse::irisUrl, String::class)
    }
}
