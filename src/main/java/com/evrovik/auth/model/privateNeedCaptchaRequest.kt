/*
 * Asks whether an account needs a captcha by reading value.need_captcha from the reply; a null
 * result counts as no captcha needed.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AuthServices.privateNeedCaptchaRequest(accountName: String): Boolean {
    val data = privateNeedCaptcha(accountName).data
    val parser = Parser(ParserData(JsonDsl(), data))
    return parser.operation.directReturn("value.need_captcha", Boolean::class) ?: false
}
