/*
 * A parser block that reads the "uid" field as a String into the wrapped login response through
 * GetMeUidProperty.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

internal class GetMeUidBlock(private val loginResponse: LoginResponse) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.operation.into("uid", GetMeUidProperty(loginResponse), String::class)
    }
}
