/*
 * Groups the sign-in, captcha, SMS, team-creation, SSO and account calls into one object. Most
 * calls wrap a single AuthServices call in anonymousRequest or request, and each of those hands
 * its lambda an AuthServices. The sign-in paths ssoLogin, login and createTeam finish by building
 * an AuthRecord from a LoginResponse and making it the current record. ssoLogin and createTeam
 * first call getMe, which fills that LoginResponse from the account endpoint and caches the raw
 * reply in a DataStore under the uid.
 */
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
import kotlin.jvm.internal.Ref

object AuthRepository {

    /**
     * Two-step SSO sign-in on this AuthServices. It asserts with the caller's params plus the
     * protocol code, then exchanges the returned sso_token for a login. It fills a LoginResponse
     * and team id from the reply's value, loads the account through getMe, and stores the result
     * as the current AuthRecord. If the assert reply's code is missing or is not 200, it returns
     * without an error and sets nothing.
     */
    suspend fun AuthServices.ssoLogin(
        protocol: SSOProtocol,
        requestParams: Map<String, @JvmSuppressWildcards Any>,
    ): Unit = run {
        // Copies into a new map so the caller's map is not changed; a protocol key already in
        // requestParams is overwritten.
        val params = mutableMapOf<String, Any>()
        params.putAll(requestParams)
        params["protocol"] = protocol.value
        val ssoAssertResponse = ssoAssert(params)
        // The code is read from the reply's json, with -1 when absent, so a missing code takes the
        // same early return as a non-200 one.
        val ssoAssertResponseCode =
            Parser(ParserData(JsonDsl(), ssoAssertResponse.json)).operation.directReturn("code", Int::class) ?: -1
        if (ssoAssertResponseCode != 200) {
            return@run
        }
        // The token comes from data at value.sso_token; when it is absent, an empty string is
        // still sent to the next step.
        val ssoToken = Parser(ParserData(JsonDsl(), ssoAssertResponse.data)).operation
            .directReturn("value.sso_token", String::class) ?: ""

        val ssoLoginParams = mapOf("sso_token" to ssoToken, "protocol" to protocol.value)
        // Resolves to the AuthServices member that takes one map, not to this extension.
        val ssoLoginResponse = ssoLogin(ssoLoginParams)

        val loginResponse = LoginResponse()
        // A Ref holder lets ssoLoginStep write the team id from inside the parser block; it starts
        // empty, and that empty id flows on if the step never assigns it.
        val teamId = Ref.ObjectRef<String>().apply { element = "" }
        Parser(ParserData(JsonDsl(), ssoLoginResponse.data)).invoke("value") {
            ssoLoginStep(this, teamId, loginResponse)
        }
        val id = teamId.element

        // Must run before the record below is built, because the record reads uid and the URLs
        // from loginResponse's lateinit fields, and loginResponse is handed to getMe here.
        getMe(loginResponse, this@ssoLogin, id)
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

    /**
     * Exchanges an account name and password for a pass token and a team list.
     */
    suspend fun matchTeamsByPassword(
        accountName: String,
        password: String
    ): TokenAndTeamsResponse = anonymousRequest(AuthServices::class) { apis ->
        apis.matchTeamsByPasswordRequest(accountName, password)
    }

    /**
     * Loads the account config and the current user for [teamId] with the token of [response],
     * fills [response] from it and caches the result.
     */
    internal suspend fun getMe(
        response: LoginResponse,
        apis: AuthServices,
        teamId: String,
        processParams: (params: MutableMap<String, String>) -> Unit = {}
    ) {
        // Starts with signature headers for a GET signed with the response's token, then adds a
        // Bearer Authorization header with that same token.
        val params = mutableMapOf<String, String>()
        params.putAll(signatureHeaders("GET", response.accessToken))
        params["Authorization"] = "Bearer ${response.accessToken}"
        // processParams runs last, so it can add or replace any header, Authorization included.
        processParams(params)
        val configResponse = apis.getAccountConfig(
            teamId,
            params
        )
        val data = configResponse.data
        // Both parse blocks are given response: one reads the config section and the other reads
        // the me section.
        Parser(ParserData(JsonDsl(), data)).also { p ->
            p("config", GetMeParserBlock(response))
            p("me", GetMeUidBlock(response))
        }
        // The whole data reply is cached as a string under response.uid, which is read after both
        // parse blocks; reading an unassigned lateinit uid would throw here.
        Elnonia.applicationContext.getCachedMeDataStore().edit {
            it[stringPreferencesKey(response.uid)] = configResponse.data.toString()
        }
    }

    /**
     * Fetches the login response for passToken on Dispatchers.Default, then makes an AuthRecord
     * current from the given teamId and the response's uid, token and URLs; unlike the other
     * sign-in paths, it does not call getMe.
     */
    suspend fun login(passToken: String, teamId: String) {
        val response =
            withContext(Dispatchers.Default) {
                loginResponse(passToken, teamId)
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
        authRecord.setCurrentAuthRecord()
    }

    /**
     * Asks for an SMS code for sign-in or sign-up. The body nests the number and area.code under
     * mobile, and captcha, randstr and wtAid are passed separately.
     */
    suspend fun signInSms(
        requestScope: AuthRequestScope,
        number: String,
        area: Area,
        captcha: String?,
        wtAid: String?,
        randstr: String? = null
    ) {
        val params = mapOf(
            "scope" to requestScope.title,
            "mobile" to mapOf("mobile" to number, "area" to area.code)
        )
        anonymousRequest(AuthServices::class) { apis ->
            apis.signInSmsRequest(params, captcha, randstr, wtAid)
        }
    }

    /**
     * Uses the same mobile shape as signInSms plus the verification code, and returns the pass
     * token and teams.
     */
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
        return anonymousRequest(AuthServices::class) { apis -> apis.matchTeamsByCodeRequest(params) }
    }

    /**
     * Signs in with an account, a password and a captcha answer; nothing is returned.
     */
    suspend fun signIn(
        account: String,
        password: String,
        captcha: String,
        wtAid: String?
    ) {
        anonymousRequest(AuthServices::class) { apis -> apis.signInRequest(captcha, password, account, wtAid) }
    }

    /**
     * Returns the captcha image as an SVG paired with a string.
     */
    suspend fun getCaptcha(): Pair<SVG, String> =
        anonymousRequest(AuthServices::class) { apis -> apis.captchaAction() }

    suspend fun needCaptcha(authRequestScope: AuthRequestScope): Boolean =
        anonymousRequest(AuthServices::class) { apis -> apis.needCaptchaRequest(authRequestScope) }

    suspend fun needNewCaptcha(authRequestScope: AuthRequestScope): JSONObject =
        anonymousRequest(AuthServices::class) { apis -> apis.needNewCaptchaRequest(authRequestScope) }

    suspend fun privateNeedCaptcha(accountName: String): Boolean =
        anonymousRequest(AuthServices::class) { apis -> apis.privateNeedCaptchaRequest(accountName) }

    suspend fun getSignupApplyTokenByMobile(
        passToken: String
    ): String = anonymousRequest(AuthServices::class) { apis -> apis.signupApplyTokenAction(passToken) }

    suspend fun getRandomDomain(): String =
        anonymousRequest(AuthServices::class) { apis -> apis.randomDomainAction() }

    /**
     * Creates a team, then, inside the same request block, loads the account through getMe with
     * the new team id and token. Afterwards it stores the resulting AuthRecord as current.
     */
    suspend fun createTeam(phone: String, applyToken: String, teamName: String, password: String, domain: String) {
        var teamId = ""
        var accessToken = ""
        val response = LoginResponse()
        anonymousRequest(AuthServices::class) { apis ->
            val createdTeamId = Ref.ObjectRef<String>()
            val createdAccessToken = Ref.ObjectRef<String>()
            apis.createTeamAction(
                phone, applyToken, teamName, password, domain, createdTeamId, createdAccessToken, response
            )
            // Copied into outer variables so the AuthRecord built after the block can use them.
            teamId = createdTeamId.element
            accessToken = createdAccessToken.element
            // getMe signs with the response's token, which is the one returned by createTeam.
            response.accessToken = accessToken
            // For example, with token T, getMe first sets Authorization to "Bearer T", and this
            // override then sets the same value, since processParams runs after it.
            getMe(response, apis, teamId) { it["Authorization"] = "Bearer $accessToken" }
        }
        // Uses the local accessToken; at this point it equals response.accessToken.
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
        authRecord.setCurrentAuthRecord()
    }

    /**
     * This overload and the next pass an explicit baseUrl through to anonymousRequest.
     */
    suspend fun getEnabledSSOServices(baseUrl: String): Response =
        anonymousRequest(AuthServices::class, baseUrl) { apis -> apis.getEnabledSSOServices() }

    /**
     * Runs the SSO extension above inside an anonymous request on baseUrl.
     */
    suspend fun ssoLogin(baseUrl: String, protocol: SSOProtocol, requestParams: Map<String, Any>) {
        anonymousRequest(AuthServices::class, baseUrl) { apis -> apis.ssoLogin(protocol, requestParams) }
    }

    suspend fun getPassportBypassCaptcha(): Boolean? =
        request(AuthServices::class) { apis -> apis.fetchPassportBypassCaptcha() }

    suspend fun getSmsVerificationCode(requestMap: Map<String, Any?>) {
        request(AuthServices::class) { apis -> apis.getSmsVerificationCode(requestMap) }
    }

    suspend fun resetMobile(mobile: String, area: String, code: String) {
        request(AuthServices::class) { apis -> apis.resetMobileRequest(code, mobile, area) }
    }

    suspend fun bindEmail(email: String) {
        request(AuthServices::class) { apis -> apis.bindEmail(mapOf("email" to email)) }
    }

    /**
     * Returns only the data part of the password-rules reply.
     */
    suspend fun getPasswordRules(): JSONObject =
        request(AuthServices::class) { apis -> apis.getPasswordRules().data }

    suspend fun resetByOld(old: String, newPassword: String) {
        request(AuthServices::class) { apis -> apis.resetByOldRequest(old, newPassword) }
    }

    /**
     * This no-argument getMe only calls fetchMeCache; it does not touch any LoginResponse or the
     * DataStore cache.
     */
    suspend fun getMe() {
        request(AuthServices::class) { apis -> apis.fetchMeCache() }
    }

    suspend fun dismissCurrentAccount() {
        request(AuthServices::class) { apis -> apis.dismissCurrentAccount() }
    }
}
