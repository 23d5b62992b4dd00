package com.evrovik.model

import androidx.datastore.preferences.core.MutablePreferences
import com.evrovik.base.network.Response
import com.evrovik.home.cachedTodoKey

class TodoCountCacheWriter(private val response: Response) {

    suspend fun MutablePreferences.write() {
        val key = cachedTodoKey()
        set(key, response.data.toString())
    }

}
