/*
 * Retrofit endpoint whose suspend call fetches the public image token as a Response.
 */
package com.evrovik.base.network

import retrofit2.http.GET

interface PublicImageTokenService {
    @GET("api/typhon/secret/file/public-image-token")
    suspend fun getPublicImageToken(): Response
}
