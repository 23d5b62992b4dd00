/*
 * Requests pending notifications in a single call with a size of 1000, and caches the response
 * data as a string in the home DataStore only when the code is 200.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.edit
import com.evrovik.home.cachedPendingNotificationsKey
import com.evrovik.home.cachedHomeDataStore
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class PendingNotificationsRequest {
    suspend operator fun invoke(services: AppServices) {
        val notificationResponse = services.getNotifications(
            mutableMapOf<String, Any>(
                "pi" to 0,
                "ps" to 1000
            ).apply { put("filter", "pending") }
        )

        // A missing code becomes -1, so it fails the 200 check and the cache is left unchanged.
        val code = Parser(ParserData(JsonDsl(), notificationResponse.json))
            .operation
            .directReturn("code", Int::class) ?: -1

        if (code == 200)
            // Overwrites any earlier cached value with the toString form of the response data.
            Elnonia.applicationContext.cachedHomeDataStore.edit {
                it[cachedPendingNotificationsKey()] = notificationResponse.data.toString()
            }
    }
}
