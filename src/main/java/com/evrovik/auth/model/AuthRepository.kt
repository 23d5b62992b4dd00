package com.evrovik.auth.model

import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.auth.model.data.SSOProtocol
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

object AuthRepository {

    /**
     * Runs the SSO flow in order: assert, exchange sso_token for a sign-in, load the profile
     * through getMe, then store the auth record.
     */
    suspend fun AuthServices.ssoLogin(
        protocol: SSOProtocol,
        requestParams: Map<String, @JvmSuppressWildcards Any>,
    ): Unit = run {
        // The caller's map is copied, so it is never changed, and any "protocol" key it holds is
        // overwritten.
        val params = mutableMapOf<String, Any>()
        params.putAll(requestParams)
        params["protocol"] = protocol.value
        val ssoAssertResponse = ssoAssert(params)
        val ssoAssertResponseCode =
            Parser(ParserData(JsonDsl(), ssoAssertResponse.json)).operation.directReturn("code", Int::class) ?: -1
        if (ssoAssertResponseCode != 200) {
            return@run
        }
        // A missing token becomes "" and is still sent to ssoLogin.
        val ssoToken = Parser(ParserData(JsonDsl(), ssoAssertResponse.data)).operation
            .directReturn("value.sso_token", String::class) ?: ""

        val ssoLoginParams = mapOf("sso_token" to ssoToken, "protocol" to protocol.value)
        val ssoLoginResponse = ssoLogin(ssoLoginParams)

        val loginResponse = LoginResponse()
        var id = ""
        Parser(ParserData(JsonDsl(), ssoLoginResponse.data)).invoke("value") {
            id = ssoLoginValueHandler(this, loginResponse)
        }

        getMe(loginResponse, this@ssoLogin, id)
        // Built from loginResponse after getMe; any lateinit field still unset throws when read
        // here.
        setCurrentAuthRecord(
            AuthRecord(
                id,
                loginResponse.uid,
                loginResponse.accessToken,
                loginResponse.baseUrl,
                loginResponse.irisUrl,
                loginResponse.boxUrl,
                loginResponse.avatarUrl,
                loginResponse.staticBaseUrl
            )
        )
    }

}
