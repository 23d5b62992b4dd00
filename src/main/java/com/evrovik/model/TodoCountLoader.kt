package com.evrovik.model

import com.evrovik.home.cachedHomeDataStore
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import androidx.datastore.preferences.core.edit

class TodoCountLoader {

    suspend fun AppServices.load() {
        val response = getTodoCount()
        val json = response.json
        val parser = Parser(ParserData(JsonDsl(), json))
        // A missing code becomes -1, so the cache stays untouched, as it does for any other code
        // that is not 200.
        val errorCode = parser.operation.directReturn("code", Int::class) ?: -1
        if (errorCode == 200) {
            Elnonia.applicationContext.cachedHomeDataStore.edit {
                with(TodoCountCacheWriter(response)) { it.write() }
            }
        }
    }

}
