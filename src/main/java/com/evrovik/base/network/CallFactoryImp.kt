package com.evrovik.base.network

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

internal class CallFactoryImp(private val okHttpClient: OkHttpClient) : Call.Factory {

    /**
     * Defaults to identity and runs on every request before the client sees it.
     */
    var rebuildRequest: (Request) -> Request = { it }

    /**
     * Set by the request that set rebuildRequest; releases that request's permit at most once.
     */
    var releasePermit: () -> Unit = {}

    override fun newCall(request: Request): Call {
        val newRequest = rebuildRequest(request)
        // Let any caller waiting on the factory proceed before the call is created
        releasePermit()
        return okHttpClient.newCall(newRequest)
    }
}
