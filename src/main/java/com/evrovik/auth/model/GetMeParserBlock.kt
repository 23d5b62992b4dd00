/*
 * A parser block, invoked with the Parser, that copies URL fields from a profile reply onto a
 * LoginResponse. It copies the top-level baseUrl, url under iris, baseUrl and avatarUrl under box,
 * and staticBaseUrl.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.elnonia.json.Parser

internal class GetMeParserBlock constructor(
    private val loginResponse: LoginResponse
) : ((Parser) -> Unit) {
    override fun invoke(response: Parser) {
        response.operation.into(
            "baseUrl", loginResponse::baseUrl, String::class
        )

        response("iris") {
            operation.into(
                "url", loginResponse::irisUrl, String::class
            )
        }

        response("box") {
            operation.into(
                "baseUrl", loginResponse::boxUrl, String::class
            )
            operation.into(
                "avatarUrl", loginResponse::avatarUrl, String::class
            )
        }

        val staticBaseUrl = response.operation.directReturn(
            "staticBaseUrl",
            String::class
        )
        // If staticBaseUrl is absent or empty, it falls back to baseUrl. That only works because
        // baseUrl is copied first, so a reply with staticBaseUrl "" ends up reusing the baseUrl
        // read above.
        if (!staticBaseUrl.isNullOrEmpty()) {
            response.operation.into(
                "staticBaseUrl", loginResponse::staticBaseUrl, String::class
            )
        } else {
            loginResponse.staticBaseUrl = loginResponse.baseUrl
        }
    }

}
