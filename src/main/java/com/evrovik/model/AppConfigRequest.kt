/*
 * Loads the app configuration, stores the parsed JSON in the shared Var, and hands the Var's
 * current value to AppRepository.getAppTabConfig.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.loge
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class AppConfigRequest(private val appConfigJson: Var<JSONObject>) {
    suspend operator fun invoke(services: AppServices) =
        try {
            Parser(ParserData(JsonDsl(), services.getAppConfig().data))
                .invoke("value") {
                    appConfigJson.value = currentJson()
                }
        } catch (e: Exception) {
            loge("appService.getAppTabConfig() response $e")
        } finally {
            // Runs even when the request or parsing throws, so the repository then gets whatever
            // JSON the Var already held.
            AppRepository.getAppTabConfig(appConfigJson.value)
        }
}
