/*
 * Requests browsed pivots with no arguments and caches the raw response data as a string in the
 * home DataStore under the pivots key.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.edit
import com.evrovik.home.cachedBrowsedPivotsKey
import com.evrovik.home.cachedHomeDataStore
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.fetchBrowsedPivots() {
    val response = getBrowsedPivots()
    val parser = Parser(ParserData(JsonDsl(), response.json))

    // Without a code field the result is -1, so the cache is written only when the code is exactly
    // 200.
    val code = parser.operation.directReturn("code", Int::class) ?: -1

    if (code == 200) {
        val cacheStore = Elnonia.applicationContext.cachedHomeDataStore
        cacheStore.edit {
            it[cachedBrowsedPivotsKey()] = response.data.toString()
        }
    }
}
