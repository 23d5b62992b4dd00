/*
 * Loads the workload setting and, only when the raw response reports code 200, publishes the data
 * to the Var and caches its string form in the preferences data store.
 */
package com.evrovik.workload.model

import androidx.datastore.preferences.core.edit
import com.evrovik.workload.cachedWorkloadDataStore
import com.evrovik.workload.cachedWorkloadSettingKey
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun getWorkloadSetting(services: WorkloadServices, workloadSettingJson: Var<JSONObject?>) {
    val response = services.getWorkloadSetting()
    val parser = Parser(ParserData(JsonDsl(), response.json))
    // A missing code becomes -1, so it fails the check and leaves the Var and cache untouched.
    val code = parser.operation.directReturn("code", Int::class) ?: -1
    if (code == 200) {
        workloadSettingJson.value = response.data
        Elnonia.applicationContext.cachedWorkloadDataStore.edit { settings ->
            settings[cachedWorkloadSettingKey()] = response.data.toString()
        }
    }
}
