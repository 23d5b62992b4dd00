/*
 * Authenticates each request by reading the current auth record, then rewrites the URL and headers
 * from it before proceeding. The record supplies a team id, added as a query parameter. Its token
 * is used both to sign the request and as a Bearer Authorization header.
 */
package com.evrovik.base.network

import android.webkit.WebSettings
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.elnonia.common.Elnonia
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    private val userAgent by lazy {
        WebSettings.getDefaultUserAgent(Elnonia.applicationContext)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().run {
            val builder = newBuilder()
            val meUrl = url.newBuilder()
            // Blocks the OkHttp calling thread until the suspend lookup returns.
            val authRecord = runBlocking { getCurrentAuthRecord() }
            // The value is added without percent-encoding, and any team_id already in the URL is
            // kept.
            meUrl.addEncodedQueryParameter("team_id", authRecord.teamId)
            builder.url(meUrl.build())
            val headers = mutableMapOf<String, String>().apply {
                putAll(signatureHeaders(method, authRecord.assessToken))
                // Put after the signature headers, so it wins over them, but a header the request
                // already carries is copied last and wins over both.
                put("Authorization", "Bearer ${authRecord.assessToken}")
                putAll(this@run.headers)
            }
            builder.headers(headers.toHeaders())
            builder.build()
        }
        return chain.proceed(request)
    }
}
