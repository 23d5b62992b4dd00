/*
 * Sends the request map to the SMS verification code endpoint and returns the whole response
 * unparsed.
 */
package com.evrovik.auth.model

import com.evrovik.base.network.Response

@JvmSynthetic
internal suspend fun AuthServices.fetchSmsVerificationCode(
    requestMap: Map<String, Any>
): Response {
    return getSmsVerificationCode(requestMap)
}
