/*
 * Asks the auth service whether an account needs a captcha.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AuthServices.needCaptcha(accountName: String): Boolean {
    val response = privateNeedCaptcha(accountName)
    val parser = Parser(ParserData(JsonDsl(), response.data))

    // Treated as false when the reply lacks this value.
    return parser.operation.directReturn("value.need_captcha") ?: false
}
