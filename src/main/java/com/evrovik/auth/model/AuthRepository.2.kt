package com.evrovik.auth.model

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.caverock.androidsvg.SVG
import com.evrovik.auth.model.data.Area
import com.evrovik.auth.model.data.LoginResponse
import com.evrovik.auth.model.data.SSOProtocol
import com.evrovik.auth.model.data.TokenAndTeamsResponse
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.getCachedMeDataStore
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.network.Response
import com.evrovik.base.network.anonymousRequest
import com.evrovik.base.network.request
import com.evrovik.base.network.signatureHeaders
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AuthRepository {

    suspend fun matchTeamsByPassword(
        accountName: String,
        password: String
    ): TokenAndTeamsResponse = anonymousRequest(AuthServices::class) { apis ->
        apis.matchTeamsByPassword(accountName, password)
    }

    /**
     * Loads the account config and the current user for [teamId] with the token of [response],
     * fills [response] from it and caches the result.
     */
    private suspend fun getMe(
        response: LoginResponse,
        apis: AuthServices,
        teamId: String,
        processParams: (params: MutableMap<String, String>) -> Unit = {}
    ) {
        val params = mutableMapOf<String, String>()
        // Signature headers go in first so that the explicit Authorization entry below wins if
        // they share a key.
        params.putAll(signatureHeaders("GET", response.accessToken))
        params["Authorization"] = "Bearer ${response.accessToken}"
        // Runs last so the caller can replace any header set above; createTeam uses this to put
        // the new team's token into Authorization.
        processParams(params)
        val configResponse = apis.getAccountConfig(
            teamId,
            params
        )
        val data = configResponse.data
        Parser(ParserData(JsonDsl(), data)).also { p ->
            p("config") { response.config = it }
            p("me") { response.me = it }
        }
        // The key is the uid read after config and me were assigned, so each user keeps one cached
        // entry and a later call overwrites it.
        Elnonia.applicationContext.getCachedMeDataStore().edit {
            it[stringPreferencesKey(response.uid)] = configResponse.data.toString()
        }
    }

    suspend fun login(passToken: String, teamId: String) {
        // The login call and getMe run together on Dispatchers.Default inside one
        // anonymousRequest, so a failure in either throws before any record is built.
        val response =
            withContext(Dispatchers.Default) {
                anonymousRequest(AuthServices::class) { apis ->
                    val loginResponse = apis.login(passToken, teamId)
                    getMe(loginResponse, apis, teamId)
                    loginResponse
                }
            }
        val authRecord = AuthRecord(
            teamId,
            response.uid,
            response.accessToken,
            response.baseUrl,
            response.irisUrl,
            response.boxUrl,
            response.avatarUrl,
            response.staticBaseUrl
        )
        // Reached only after login and getMe have both succeeded; this replaces the current
        // account.
        authRecord.setCurrentAuthRecord()
    }

    suspend fun signInSms(
        requestScope: AuthRequestScope,
        number: String,
        area: Area,
        captcha: String,
        wtAid: String,
        randstr: String? = null
    ) {
        // The mobile number and area are nested under "mobile"; randstr is passed as null when the
        // caller omits it.
        val params = mapOf(
            "scope" to requestScope.title,
            "mobile" to mapOf("mobile" to number, "area" to area.code)
        )
        anonymousRequest(AuthServices::class) { apis ->
            apis.signInSms(params, captcha, randstr, wtAid)
        }
    }

    suspend fun matchTeamsByCode(
        requestScope: AuthRequestScope,
        number: String,
        area: Area,
        code: String
    ): TokenAndTeamsResponse {
        val params = mapOf(
            "mobile" to mapOf("mobile" to number, "area" to area.code),
            "scope" to requestScope.title,
            "verification_code" to code
        )
        return anonymousRequest(AuthServices::class) { apis -> apis.matchTeamsByCode(params) }
    }

    suspend fun signIn(
        account: String,
        password: String,
        captcha: String,
        wtAid: String
    ) {
        anonymousRequest(AuthServices::class) { apis -> apis.signIn(captcha, password, account, wtAid) }
    }

    suspend fun getCaptcha(): Pair<SVG, String> =
        anonymousRequest(AuthServices::class) { apis -> apis.getCaptcha() }

    suspend fun needCaptcha(authRequestScope: AuthRequestScope): Boolean =
        anonymousRequest(AuthServices::class) { apis -> apis.needCaptcha(authRequestScope.title) }

    suspend fun needNewCaptcha(authRequestScope: AuthRequestScope): JSONObject =
        anonymousRequest(AuthServices::class) { apis -> apis.needNewCaptcha(authRequestScope.title) }

    suspend fun privateNeedCaptcha(accountName: String): Boolean =
        anonymousRequest(AuthServices::class) { apis -> apis.privateNeedCaptcha(accountName) }

    suspend fun getSignupApplyTokenByMobile(
        passToken: String
    ): String = anonymousRequest(AuthServices::class) { apis -> apis.getSignupApplyTokenByMobile(passToken) }

    suspend fun getRandomDomain(): String =
        anonymousRequest(AuthServices::class) { apis -> apis.getRandomDomain() }

    suspend fun createTeam(phone: String, applyToken: String, teamName: String, password: String, domain: String) {
        // Filled inside the request block and read after it returns, since that block's result is
        // not used.
        var teamId = ""
        var accessToken = ""
        // Starts empty; getMe fills it from the account config, and its uid becomes the cache key.
        val response = LoginResponse()
        anonymousRequest(AuthServices::class) { apis ->
            val team = apis.createTeam(phone, applyToken, teamName, password, domain)
            teamId = team.teamId
            accessToken = team.accessToken
            // response is newly created here, so the Authorization header built from it is
            // replaced with the token returned by createTeam.
            getMe(response, apis, teamId) { it["Authorization"] = "Bearer $accessToken" }
        }
        // The access token comes from the created team, not from response.
        val authRecord = AuthRecord(
            teamId,
            response.uid,
            accessToken,
            response.baseUrl,
            response.irisUrl,
            response.boxUrl,
            response.avatarUrl,
            response.staticBaseUrl
        )
        // As in login, the record is stored only after createTeam and getMe have both succeeded.
        authRecord.setCurrentAuthRecord()
    }

    suspend fun getEnabledSSOServices(baseUrl: String): Response =
        anonymousRequest(AuthServices::class, baseUrl) { apis -> apis.getEnabledSSOServices() }

    suspend fun ssoLogin(baseUrl: String, protocol: SSOProtocol, requestParams: Map<String, Any?>) {
        anonymousRequest(AuthServices::class, baseUrl) { apis -> apis.ssoLogin(protocol, requestParams) }
    }

    suspend fun getPassportBypassCaptcha(): Boolean =
        request(AuthServices::class) { apis -> apis.getPassportBypassCaptcha() }

    suspend fun getSmsVerificationCode(requestMap: Map<String, Any?>) {
        request(AuthServices::class) { apis -> apis.getSmsVerificationCode(requestMap) }
    }

    suspend fun resetMobile(mobile: String, area: String, code: String) {
        request(AuthServices::class) { apis -> apis.resetMobile(code, mobile, area) }
    }

    suspend fun bindEmail(email: String) {
        request(AuthServices::class) { apis -> apis.bindEmail(mapOf("email" to email)) }
    }

    suspend fun getPasswordRules(): JSONObject =
        request(AuthServices::class) { apis -> apis.getPasswordRules().data }

    suspend fun resetByOld(old: String, newPassword: String) {
        request(AuthServices::class) { apis -> apis.resetByOld(old, newPassword) }
    }

    suspend fun getMe() {
        request(AuthServices::class) { apis -> apis.getMe() }
    }

    suspend fun dismissCurrentAccount() {
        request(AuthServices::class) { apis -> apis.dismissCurrentAccount() }
    }
}
