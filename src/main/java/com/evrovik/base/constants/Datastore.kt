package com.evrovik.base.constants

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.preferencesDataStoreFile
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord

/**
 * Top-level delegate keeps one DataStore per process for this file name.
 */
val Context.datastore: DataStore<Preferences> by preferencesDataStore(
    name = "evroVikDatastore",
)

@JvmName("datastoreOf")
fun Context.getDatastore(): DataStore<Preferences> = datastore

private val accountDataStores = mutableMapOf<String, DataStore<Preferences>>()

/**
 * The store "<prefix>_<teamId>_<userId>" of the auth record current at each access (both read
 * "null" without one), so each account keeps its own; one instance per name for the process.
 */
fun Context.accountDataStore(prefix: String): DataStore<Preferences> = synchronized(accountDataStores) {
    val name = "${prefix}_${tryGetCurrentAuthRecord()?.teamId}_${tryGetCurrentAuthRecord()?.userId}"
    accountDataStores.getOrPut(name) {
        PreferenceDataStoreFactory.create { applicationContext.preferencesDataStoreFile(name) }
    }
}
