/*
 * Stores one action-data object per implementing view model as JSON text in a shared preferences
 * DataStore, under that implementer's savedActionDataKey. saveActionData serializes the object
 * with toJson(true) and writes it. getSavedActionData takes the first stored snapshot and hands
 * the parsed JSONObject to the implementer's savedActionDataJsonToObject.
 */
package com.evrovik.base.components.presentation

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.elnonia.common.Elnonia
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

interface PresentationActionDataViewModel<T : PresentationActionData> {
    val savedActionDataKey: Preferences.Key<String>

    suspend fun getSavedActionData(): T? {
        return Elnonia.applicationContext.actionDataStore.data
            .map { preferences ->
                preferences[savedActionDataKey]
            }
            .map { actionDataJson ->
                if (actionDataJson != null) {
                    // Both an unparsable string and an exception from the implementer's conversion
                    // become null, so corrupt data reads the same as nothing saved.
                    try {
                        savedActionDataJsonToObject(JSONObject(actionDataJson))
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
            }.first()
    }

    fun savedActionDataJsonToObject(json: JSONObject): T?

    fun saveActionData(actionData: T) {
        // runBlocking makes the write synchronous and blocks the calling thread until the edit
        // completes.
        runBlocking {
            Elnonia.applicationContext.actionDataStore.edit { preferences ->
                preferences[savedActionDataKey] = actionData.toJson(true).toString()
            }
        }
    }

    companion object {
        /**
         * All implementers share this one store, so each needs a distinct key name or they
         * overwrite each other's data.
         */
        val Context.actionDataStore by preferencesDataStore(name = "presentationActionData")
    }
}
