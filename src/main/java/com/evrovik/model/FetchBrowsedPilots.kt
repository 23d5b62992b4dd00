/*
 * Requests browsed pilots for four pilot types and caches the raw response data as a string in the
 * home DataStore under the pilots key.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.edit
import com.evrovik.home.cachedBrowsedPilotsKey
import com.evrovik.home.cachedHomeDataStore
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.fetchBrowsedPilots() {
    val response = getBrowsedPilots(pilotTypes = "product,project,space,topic")
    val parser = Parser(ParserData(JsonDsl(), response.json))

    // A missing code field becomes -1, so only an explicit 200 writes the cache; any other result
    // leaves the stored value as it was.
    val code = parser.operation.directReturn("code", Int::class) ?: -1

    if (code == 200) {
        val cacheStore = Elnonia.applicationContext.cachedHomeDataStore
        cacheStore.edit {
            it[cachedBrowsedPilotsKey()] = response.data.toString()
        }
    }
}
