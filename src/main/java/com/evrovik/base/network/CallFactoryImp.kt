package com.evrovik.base.network

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

internal class CallFactoryImp(private val okHttpClient: OkHttpClient) : Call.Factory {

    /**
     * Defaults to identity and runs on every request before the client sees it.
     */
    var rebuildRequest: (Request) -> Request = { it }

    override fun newCall(request: Request): Call {
        val newRequest = rebuildRequest(request)
        // Let any caller waiting on the factory proceed before the call is created
        callFactorySemaphore.releaseIfAcquired()
        return okHttpClient.newCall(newRequest)
    }
}
