/*
 * Fetches the current user, then stores it in the cached-me DataStore and returns the preferences
 * as they are after the edit.
 */
package com.evrovik.auth.model

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.evrovik.base.auth.framework.getCachedMeDataStore
import com.elnonia.common.Elnonia

@JvmSynthetic
internal suspend fun AuthServices.fetchMeCache(): Preferences {
    // Runs before the edit, so a failed fetch never touches the cache.
    val meResponse = getMe()
    return Elnonia.applicationContext.getCachedMeDataStore().edit { preferences ->
        preferences.storeMeCache(meResponse)
    }
}
