/*
 * Declares one Preferences DataStore per process, named cachedWorkloadDataStore and reached
 * through any Context, and the string key workload_setting used for a cached value.
 */
package com.evrovik.workload

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.cachedWorkloadDataStore: DataStore<Preferences> by preferencesDataStore("cachedWorkloadDataStore")

fun cachedWorkloadSettingKey(): Preferences.Key<String> = stringPreferencesKey("workload_setting")
