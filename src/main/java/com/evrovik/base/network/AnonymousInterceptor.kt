/*
 * Adds signature headers to every outgoing request without any auth record, then passes it on down
 * the OkHttp chain.
 */
package com.evrovik.base.network

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

class AnonymousInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().run {
            val builder = newBuilder()
            val headers = mutableMapOf<String, String>().apply {
                putAll(signatureHeaders(method))
                // Copied after the signature headers, so a header the request already has with the
                // same name replaces the generated value.
                putAll(this@run.headers)
            }
            builder.headers(headers.toHeaders())
            builder.build()
        }
        return chain.proceed(request)
    }
}
