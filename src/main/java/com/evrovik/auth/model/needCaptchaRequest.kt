package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AuthServices.needCaptchaRequest(authRequestScope: AuthRequestScope): Boolean {
    val data = needCaptcha(authRequestScope.title).data
    val parser = Parser(ParserData(JsonDsl(), data))
    // a captcha is needed unless the server allows bypassing it
    return !(parser.operation.directReturn("bypass_captcha", Boolean::class) ?: false)
}
