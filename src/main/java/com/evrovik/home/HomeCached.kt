package com.evrovik.home

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.notNull
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.flow.map
import org.json.JSONObject

// One store per team and user of the auth record current at load time.
val Context.cachedHomeDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "cachedHomeDataStore_${tryGetCurrentAuthRecord()?.teamId}_${tryGetCurrentAuthRecord()?.userId}"
)

fun cachedBrowsedPilotsKey() = stringPreferencesKey("browsed_pilots")

fun cachedBrowsedPivotsKey() = stringPreferencesKey("browsed_pivots")

fun cachedTodoKey() = stringPreferencesKey("todo")

fun cachedPendingNotificationsKey() = stringPreferencesKey("pending_notifications")

/**
 * The store name is fixed on first access, and this lazy flow keeps that store for the process, so
 * later auth changes do not switch stores.
 */
private val cachedHomeDataFlow by lazy { Elnonia.applicationContext.cachedHomeDataStore.data }

fun browsedPilotsLiveData(authScope: AuthScope): LiveData<List<JSONObject>> =
    cachedHomeDataFlow.map { it[cachedBrowsedPilotsKey()] }.asLiveData(authScope.coroutineContext).map {
        mutableListOf<JSONObject>().also { result ->
            try {
                // A missing key turns into an empty string. JSONObject then throws, and the catch
                // below turns that, or malformed JSON, into an empty list.
                JSONObject(it ?: "").also { json ->
                    Parser(ParserData(JsonDsl(), json)).get("value") {
                        result.add(currentJson())
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

fun browsedPivotsLiveData(authScope: AuthScope): LiveData<JSONObject> =
    cachedHomeDataFlow.map { it[cachedBrowsedPivotsKey()] }.asLiveData(authScope.coroutineContext)
        .map { it?.run { JSONObject(this) } }.notNull().map { it!! }

fun todoLiveData(authScope: AuthScope): LiveData<JSONObject> =
    cachedHomeDataFlow.map { it[cachedTodoKey()] }.asLiveData(authScope.coroutineContext)
        .map { it?.run { JSONObject(this) } }.notNull().map { it!! }

fun pendingNotificationsLiveData(authScope: AuthScope): LiveData<List<JSONObject>> =
    cachedHomeDataFlow.map { it[cachedPendingNotificationsKey()] }.asLiveData(authScope.coroutineContext).map {
        mutableListOf<JSONObject>().also { result ->
            try {
                // Same parsing as the browsed pilots.
                JSONObject(it ?: "").also { json ->
                    Parser(ParserData(JsonDsl(), json)).get("value") {
                        result.add(currentJson())
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
