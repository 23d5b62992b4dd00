/*
 * Fetches recent notifications, stores their JSON text in a DataStore preferences cache and
 * returns the fetched object.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.edit
import com.evrovik.notification.cachedRecentNotificationsDataStore
import com.evrovik.notification.cachedRecentNotificationsKey
import com.elnonia.common.Elnonia
import org.json.JSONObject

suspend fun AppServices.loadRecentNotifications() : JSONObject {
    val data = getRecentNotifications().data
    val cache = Elnonia.applicationContext.cachedRecentNotificationsDataStore
    // edit suspends until the write is done, so the cache holds the same data the caller receives.
    cache.edit {
        it[cachedRecentNotificationsKey()] = data.toString()
    }
    return data
}
