/*
 * Fetches the connect token and returns its value field, or an empty string when that field is
 * absent.
 */
package com.evrovik.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AppServices.loadIrisConnectToken(): String {
    val dashboardConnectData = getIrisConnectToken().data
    return Parser(ParserData(JsonDsl(), dashboardConnectData)).operation.directReturn("value") ?: ""
}
