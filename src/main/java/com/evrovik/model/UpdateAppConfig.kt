/*
 * Reads the app config, lets the caller's update callback edit its value object, and sends the
 * result back under app_config.
 */
package com.evrovik.model

import com.evrovik.base.tools.toMap
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun AppServices.updateAppConfig(update: (MutableMap<String, Any?>) -> Unit) {
    val response = getAppConfig()
    val parser = Parser(ParserData(JsonDsl(), response.json))
    val code = parser.operation.directReturn("code", Int::class) ?: -1
    // On any code but 200, nothing is sent back.
    if (code == 200) {
        val json = Var<Any?>()
        Parser(ParserData(JsonDsl(), response.data)).compareTo("value") { json.value = it }
        // A missing or non-object value starts from an empty map, so tabConfigUpdate would then
        // send only tabs.
        val source: MutableMap<String, Any?> =
            (json.value as? JSONObject)
                ?.toMap()
                ?.toMutableMap() ?: mutableMapOf()

        val map = mutableMapOf<String, Any?>().apply {
            update.invoke(source)
            put("app_config", source)
        }
        setAppConfig(map)
    }
}
