/*
 * Retrofit endpoint that sends a GET to any absolute URL with caller-supplied headers and returns
 * the raw body.
 */
package com.evrovik.base.webview

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface FileApiService {
    @GET
    suspend fun download(@Url url: String, @HeaderMap headerMap: Map<String, String>): ResponseBody
}
