/*
 * A parser callback that writes the uid string into the LoginResponse passed in, changing that
 * object in place.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

/** Reads the user id into [loginResponse]. */
internal class LoginResponseUidParser(private val loginResponse: LoginResponse) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.operation.into("uid", loginResponse::uid, String::class)
    }
}
