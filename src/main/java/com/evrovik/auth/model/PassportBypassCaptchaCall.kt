/*
 * Asks the service about captcha for the "reset_mobile" case and returns the "bypass_captcha"
 * flag, or null when the parser yields none.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

@JvmSynthetic
internal suspend fun AuthServices.fetchPassportBypassCaptcha(): Boolean? {
    val data = getPassportBypassCaptcha("reset_mobile").data
    return Parser(ParserData(JsonDsl(), data)).operation.directReturn<Boolean>("bypass_captcha")
}
