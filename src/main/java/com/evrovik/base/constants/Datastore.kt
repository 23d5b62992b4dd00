package com.evrovik.base.constants

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate keeps one DataStore per process for this file name.
 */
val Context.datastore: DataStore<Preferences> by preferencesDataStore(
    name = "evroVikDatastore",
)

@JvmName("datastoreOf")
fun Context.getDatastore(): DataStore<Preferences> = datastore
