/*
 * Merges the caller's map with the optional captcha fields into a body, builds POST signature
 * headers plus an optional wt_aid cookie, and sends both through sendSms.
 */
package com.evrovik.auth.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.signatureHeaders

internal suspend fun AuthServices.signInSmsRequest(
    map: Map<String, Any?>,
    captcha: String?,
    randstr: String?,
    wtAid: String?,
): Response {
    val body = mutableMapOf<String, Any?>().apply {
        putAll(map)
        // A null captcha or randstr leaves its key out of the body.
        captcha?.let { put("captcha_code", captcha) }
        randstr?.let { put("captcha_id", randstr) }
    }
    val headers = mutableMapOf<String, String>().apply {
        putAll(signatureHeaders("POST"))
        wtAid?.let { put("Cookie", "wt_aid=$wtAid") }
    }
    return sendSms(body, headers)
}
