/*
 * Updates a page's expiry and password sharing switches on the server and writes the returned
 * sharing setting into the caller's holder.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.SharedSetting
import com.evrovik.wiki.model.data.toSharedSetting
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun setPageDetailSharedConfig(
    services: WikiServices,
    pageId: String,
    enableExpired: Int,
    enablePwd: Int,
    sharedSetting: Var<SharedSetting?>
): Operation.ThenResult {
    // Both flags go out as the caller's integers under enable_expired and enable_pwd.
    val data = services.setPageDetailSharedConfig(
        pageId,
        mapOf("enable_expired" to enableExpired, "enable_pwd" to enablePwd)
    ).data
    // The ThenResult comes from the parser, and sharedSetting changes only if this block runs.
    return Parser(ParserData(JsonDsl(), data)).invoke("value") {
        sharedSetting.value = currentJson().toSharedSetting()
    }
}
