package com.evrovik.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.loadUnreadNumber(): Int {
    val data = getUnreadNotificationNumber().data
    val parser = Parser(ParserData(JsonDsl(), data))
    return parser.operation.directReturn("value", Int::class) ?: 0
}
