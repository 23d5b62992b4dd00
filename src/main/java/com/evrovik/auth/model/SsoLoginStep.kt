/*
 * Acts on the "step" field of an SSO login response: a connect-bind step throws
 * SSOLoginStepException, a login-success step reads "data", and any other step changes nothing.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.auth.model.data.SSOLoginStep
import com.evrovik.auth.model.data.SSOLoginStepException
import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

internal fun ssoLoginStep(parser: Parser, teamId: Ref.ObjectRef<String>, loginResponse: LoginResponse) {
    val step = parser.operation.directReturn<String>("step") ?: ""
    if (step == SSOLoginStep.CONNECT_BIND.value) {
        throw SSOLoginStepException(SSOLoginStep.CONNECT_BIND)
    } else if (step == SSOLoginStep.LOGIN_SUCCESS.value) {
        parser.invoke("data") {
            // Writing through the Ref lets the caller see the team id; a missing id or token is
            // stored as empty.
            teamId.element = operation.directReturn<String>("team._id") ?: ""
            val accessToken = operation.directReturn<String>("access_token") ?: ""
            loginResponse.accessToken = accessToken
        }
    }
}
