/*
 * Retrofit endpoints for the passport, team, account and SSO calls. All methods but getCaptcha
 * suspend and return the shared Response wrapper; getCaptcha returns a raw Call<ResponseBody>.
 * Request bodies are plain maps, serialized by the Retrofit instance's converter. Each @HeaderMap
 * entry is sent as a request header. The two SSO steps, ssoAssert then ssoLogin, are called in
 * that order by AuthRepository's extension.
 */
package com.evrovik.auth.model

import com.evrovik.base.network.Response
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AuthServices {

    // 通过用户的登录邮箱账号获取所属可用团队列表
    @POST("/api/typhon/passport/exchange/pass-token/by-password")
    suspend fun matchTeamsByPassword(@Body params: Map<String, @JvmSuppressWildcards String>): Response

    // 通过用户的登录邮箱或者手机号以及验证码获取所属可用团队列表
    @POST("/api/typhon/passport/exchange/pass-token/by-verification-code")
    suspend fun matchTeamsByCode(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response

    // 完成用户在当前工作空间中的登录
    @POST("/api/typhon/passport/login")
    suspend fun login(@Body params: Map<String, @JvmSuppressWildcards String>): Response

    /**
     * needCaptcha and getPassportBypassCaptcha query the same bypass-captcha resource with a scope
     * parameter.
     */
    @GET("/api/typhon/passport/bypass-captcha")
    suspend fun needCaptcha(@Query("scope") scope: String): Response

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path rather than
     * the host root, unlike the rooted paths around it.
     */
    @GET("api/typhon/passport/bypass-captcha")
    suspend fun getPassportBypassCaptcha(@Query("scope") scope: String): Response

    // 是否要展示图片验证码
    @GET("/api/typhon/passport/captcha-config")
    suspend fun needNewCaptcha(
        @Query("scope") scope: String,
    ): Response

    @GET("/api/typhon/team/check-signin-name")
    suspend fun privateNeedCaptcha(@Query("signin_name") signInName: String): Response

    @Streaming
    @GET("/api/typhon/passport/captcha")
    fun getCaptcha(): Call<ResponseBody>

    // 请求验证码
    @POST("api/typhon/passport/verification-code/sms-without-csrf-token")
    suspend fun getSmsVerificationCode(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response

    @POST("/api/typhon/apply/signup/by-mobile")
    suspend fun getSignupApplyTokenByMobile(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response

    // 重设用户的登录邮箱或者手机号
    @POST("api/typhon/apply/send-reset-email")
    suspend fun bindEmail(@Body body: Map<String, @JvmSuppressWildcards String>): Response


    @POST("/api/typhon/passport/verification-code/sms")
    suspend fun sendSms(
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap signatureHeader: Map<String, @JvmSuppressWildcards String>
    ): Response

    @POST("/api/typhon/team/setup")
    suspend fun createTeam(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response

    @POST("/api/typhon/account/deactivate")
    suspend fun dismissCurrentAccount(): Response

    @GET("/api/typhon/team/random-domain")
    suspend fun getRandomDomain(): Response

    @POST("/api/typhon/team/signin")
    suspend fun signIn(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response

    /**
     * getMe and both getAccountConfig overloads share the account/me path; they differ only in the
     * team_id query and the headers they send.
     */
    @GET("/api/typhon/account/me")
    suspend fun getMe(): Response

    @GET("/api/typhon/account/me")
    suspend fun getAccountConfig(@HeaderMap signatureHeader: Map<String, @JvmSuppressWildcards String>): Response

    /**
     * team_id goes out as a query parameter; AuthRepository.getMe calls this overload.
     */
    @GET("/api/typhon/account/me")
    suspend fun getAccountConfig(
        @Query("team_id") teamId: String,
        @HeaderMap signatureHeader: Map<String, @JvmSuppressWildcards String>
    ): Response

    @PUT("api/typhon/account/password/reset-by-old")
    suspend fun resetByOld(@Body requestBody: Map<String, String>): Response

    @PUT("api/typhon/account/mobile/reset-by-verification-code")
    suspend fun resetMobile(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response

    /**
     * This lookup and getEnabledSSOServices sit under /api/access rather than /api/typhon.
     */
    @GET("/api/access/directory-service/account/sso")
    suspend fun getAvailableSSO(): Response

    @GET("/api/access/sso/enabled-services")
    suspend fun getEnabledSSOServices(): Response

    /**
     * The sso_token in this call's reply is what ssoLogin below sends back as sso_token.
     */
    @POST("/api/typhon/sso/assert")
    suspend fun ssoAssert(@Body body: Map<String, @JvmSuppressWildcards Any>): Response

    @POST("/api/typhon/sso/signin")
    suspend fun ssoLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Response

    //设置/密码强度
    @GET("api/access/security/password/strength-rules")
    suspend fun getPasswordRules(): Response
}
