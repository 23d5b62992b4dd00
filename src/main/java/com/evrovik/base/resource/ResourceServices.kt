/*
 * Retrofit service with one streaming GET to any URL with caller-given headers, returning the raw
 * body so it can be written to disk as it is read.
 */
package com.evrovik.base.resource

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ResourceServices {

    @Streaming
    @GET
    suspend fun getResource(@Url url: String,
                            @HeaderMap headers: Map<String, String>): ResponseBody

}
