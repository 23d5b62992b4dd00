/*
 * Runs the captcha request synchronously inside a cancellable coroutine. It parses the body as SVG
 * and resumes with that SVG paired with the wt_aid cookie value.
 */
package com.evrovik.auth.model

import com.caverock.androidsvg.SVG
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume

internal suspend fun AuthServices.getCaptcha(): Pair<SVG, String> =
    suspendCancellableCoroutine { continuation ->
        try {
            val response = getCaptcha().execute()
            val svg = response.body()?.byteStream().use {  SVG.getFromInputStream(it) }
            // The captcha session id is carried in the "wt_aid" cookie
            val cookie = response.headers().get("Set-Cookie")?.split(";")?.map {
                val splitStr = it.trim().split("=")
                // A piece without exactly one "=" becomes an empty pair that cannot match wt_aid,
                // so "wt_aid=abc" yields "abc" while "a=b=c" is skipped.
                if (splitStr.size == 2) {
                    splitStr[0] to splitStr[1]
                } else {
                    "" to ""
                }
            }?.find {
                it.first == "wt_aid"
            }?.second ?: ""
            continuation.resume(svg to cookie)
        } catch (e: IOException) {
            // Only an IOException is caught, and it cancels the coroutine instead of resuming it.
            continuation.cancel(e)
        }
    }
