/*
 * A parser block that copies the "uid" field, as a String, into the wrapped login response via
 * LoginUidProperty.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

internal class LoginUidBlock(private val loginResponse: LoginResponse) : (Parser) -> Unit{
    override fun invoke(parser: Parser) {
        parser.operation.into("uid", LoginUidProperty(loginResponse), String::class)
    }
}
