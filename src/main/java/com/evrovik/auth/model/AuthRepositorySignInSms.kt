/*
 * Sends an SMS sign-in, adding an optional captcha and wt_aid cookie to a copy of the body and the
 * signature headers.
 */
package com.evrovik.auth.model

import com.evrovik.base.network.Response
import com.evrovik.base.network.generateSignature

suspend fun AuthServices.signInSms(body: Map<String, Any>, captcha: String?, wtAid: String?): Response {
    // Copying leaves the caller's map untouched and keeps its key order.
    val requestBody = linkedMapOf<String, Any>()
    requestBody.putAll(body)
    if (captcha != null) {
        requestBody["captcha_code"] = captcha
    }

    val header = linkedMapOf<String, String>()
    header.putAll(generateSignature("POST", null))
    if (wtAid != null) {
        header["Cookie"] = "wt_aid=$wtAid"
    }

    return sendSms(requestBody, header)
}
