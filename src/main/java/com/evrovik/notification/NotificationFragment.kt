package com.evrovik.notification

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord

/**
 * Team and user ids make a separate store per account, and both read "null" with no auth record.
 * The name is computed once, at top-level initialization.
 */
val Context.cachedRecentNotificationsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "cachedRecentNotificationsDataStore_${tryGetCurrentAuthRecord()?.teamId}_${tryGetCurrentAuthRecord()?.userId}",
)

fun cachedRecentNotificationsKey(): Preferences.Key<String> = stringPreferencesKey("recent_notifications")
