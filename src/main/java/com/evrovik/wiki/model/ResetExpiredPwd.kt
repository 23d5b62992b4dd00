/*
 * Calls resetExpiredPwd for a page, converts the response's "value" object to a SharedSetting and
 * writes it into the caller's Var.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.SharedSetting
import com.evrovik.wiki.model.data.toSharedSetting
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WikiServices.resetExpiredPwd(pageId: String, sharedSetting: Var<SharedSetting>) =
    Parser(ParserData(JsonDsl(), resetExpiredPwd(pageId).data)).invoke("value") {
        sharedSetting.value = currentJson().toSharedSetting()
    }
