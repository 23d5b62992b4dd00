/*
 * Reads the string under "value" from the permission response and stores it, falling back to an
 * empty string when directReturn yields null.
 */
package com.evrovik.wiki.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * Loads the current wiki permission value into [permission].
 */
suspend fun WikiServices.loadWikiPermission(permission: Var<String>) {
    val json = getWikiPermission().data
    permission.value = Parser(ParserData(JsonDsl(), json)).operation
        .directReturn("value", String::class) ?: ""
}
