/*
 * Copies string addresses from the parsed response into the shared LoginResponse: a top-level
 * baseUrl, then values read inside the iris and box blocks.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

/** Reads the base, iris and box addresses into [loginResponse]. */
internal class LoginResponseMainParser(private val loginResponse: LoginResponse) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        with(parser) {
            operation.into("baseUrl", loginResponse::baseUrl, String::class)
            "iris" {
                operation.into("url", loginResponse::irisUrl, String::class)
            }
            "box" {
                operation.into("baseUrl", loginResponse::boxUrl, String::class)
                operation.into("avatarUrl", loginResponse::avatarUrl, String::class)
            }
        }
    }
}
