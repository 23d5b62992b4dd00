/*
 * Declares the Retrofit call that posts a push token, with the platform filling the URL path.
 */
package com.evrovik.push

import com.evrovik.base.network.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface PushService {

    @POST("/api/ladon/nda/register/{platform}")
    suspend fun registerPushToken(@Path("platform") platform: String, @Body body: Map<String, String>): Response
}
