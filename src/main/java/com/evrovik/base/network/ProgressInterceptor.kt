/*
 * Wraps each response body in a ProgressResponseBody tagged with the request's URL string, the
 * same key form that registerProgressListener takes; a response without a body is returned
 * unchanged.
 */
package com.evrovik.base.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ProgressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        originalResponse.body?.let {
            return originalResponse.newBuilder()
                .body(
                    ProgressResponseBody(
                        chain.request().url.toString(),
                        it
                    )
                )
                .build()
        }
        return originalResponse
    }
}
