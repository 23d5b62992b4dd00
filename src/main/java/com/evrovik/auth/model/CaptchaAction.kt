/*
 * Fetches a captcha with a blocking call inside a suspending function and returns the parsed SVG
 * image together with the wt_aid cookie value from the response.
 */
package com.evrovik.auth.model

import com.caverock.androidsvg.SVG
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun AuthServices.captchaAction(): Pair<SVG, String> = suspendCancellableCoroutine { continuation ->
    try {
        val response = getCaptcha().execute()
        val svg = response.body()?.byteStream().use {
            SVG.getFromInputStream(it)
        }
        // value of the "wt_aid" entry in the Set-Cookie header, or empty
        val cookie = response.headers()["Set-Cookie"]?.let {
            // E.g. "wt_aid=abc; Path=/" splits into [wt_aid, abc] and [Path, /], giving abc; a
            // piece containing extra "=" signs is skipped.
            it.split(";")
            .map { pieceCookie ->
                pieceCookie.trim().split("=")
            }.find { pieceCookie ->
                pieceCookie.size == 2 && pieceCookie[0] == "wt_aid"
            }?.get(1)
        } ?: ""
        continuation.resume(svg to cookie)
    } catch (e: IOException) {
        continuation.cancel(e)
    }
}
