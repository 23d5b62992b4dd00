/*
 * Exchanges a pass token for an apply token, read from the reply's value.apply_token path.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AuthServices.signupApplyTokenAction(
    passToken: String,
): String {
    // The request body carries only the pass token.
    val parameter = mapOf("pass_token" to passToken)
    val getSignupApplyTokenByMobileResponse = getSignupApplyTokenByMobile(parameter)
    val getSignupApplyTokenByMobileResponseData = getSignupApplyTokenByMobileResponse.data
    val getSignupApplyTokenByMobileResponseParser =
        Parser(ParserData(JsonDsl(), getSignupApplyTokenByMobileResponseData))
    // A missing apply token yields an empty string rather than null, so callers must test for
    // emptiness.
    return getSignupApplyTokenByMobileResponseParser.operation.directReturn("value.apply_token", String::class) ?: ""
}
