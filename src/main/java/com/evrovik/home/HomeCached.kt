/*
 * Exposes cached home-screen JSON as LiveData. The JSON is held as strings under four keys in a
 * per-account preferences store. Each function maps the store's data flow to one key and turns it
 * into LiveData collected in the caller's AuthScope coroutine context. It then parses the string:
 * the two list functions gather entries read under "value", and the two object functions yield a
 * single JSONObject.
 */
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
import com.evrovik.base.constants.accountDataStore
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.notNull
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.flow.map
import org.json.JSONObject

// One store per team and user of the auth record current at each access.
val Context.cachedHomeDataStore: DataStore<Preferences>
    get() = accountDataStore("cachedHomeDataStore")

/**
 * A key is rebuilt on each call, and preference keys with equal names are equal, so reads match
 * writes made under the same name.
 */
fun cachedBrowsedPilotsKey() = stringPreferencesKey("browsed_pilots")

fun cachedBrowsedPivotsKey() = stringPreferencesKey("browsed_pivots")

fun cachedTodoKey() = stringPreferencesKey("todo")

fun cachedPendingNotificationsKey() = stringPreferencesKey("pending_notifications")

/**
 * The store is looked up from the current auth record on each access, so later auth changes
 * switch stores.
 */
private val cachedHomeDataFlow get() = Elnonia.applicationContext.cachedHomeDataStore.data

/**
 * A missing key becomes "", and JSONObject("") throws, so the catch yields an empty list. An
 * exception partway through parsing keeps the entries added so far.
 */
fun browsedPilotsLiveData(authScope: AuthScope): LiveData<List<JSONObject>> =
    cachedHomeDataFlow.map { it[cachedBrowsedPilotsKey()] }.asLiveData(authScope.coroutineContext).map {
        mutableListOf<JSONObject>().also { result ->
            try {
                JSONObject(it ?: "").also { json ->
                    Parser(ParserData(JsonDsl(), json)).get("value") {
                        // Each run of the "value" callback appends whatever currentJson() returns
                        // at that moment.
                        result.add(currentJson())
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

/**
 * A missing key maps to null, which passes through notNull() before the !! unwrap.
 */
fun browsedPivotsLiveData(authScope: AuthScope): LiveData<JSONObject> =
    cachedHomeDataFlow.map { it[cachedBrowsedPivotsKey()] }.asLiveData(authScope.coroutineContext)
        .map { it?.run { JSONObject(this) } }.notNull().map { it!! }

fun todoLiveData(authScope: AuthScope): LiveData<JSONObject> =
    cachedHomeDataFlow.map { it[cachedTodoKey()] }.asLiveData(authScope.coroutineContext)
        .map { it?.run { JSONObject(this) } }.notNull().map { it!! }

/**
 * Same parsing as browsedPilotsLiveData, applied to the pending notifications key.
 */
fun pendingNotificationsLiveData(authScope: AuthScope): LiveData<List<JSONObject>> =
    cachedHomeDataFlow.map { it[cachedPendingNotificationsKey()] }.asLiveData(authScope.coroutineContext).map {
        mutableListOf<JSONObject>().also { result ->
            try {
                JSONObject(it ?: "").also { json ->
                    Parser(ParserData(JsonDsl(), json)).get("value") {
                        result.add(currentJson())
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
