package com.evrovik.base.auth.framework

import android.content.Context

// The getter and receiver forms some callers use for the AuthTools declarations.

suspend fun Context.getCurrentAuthRecord(): AuthRecord = getCurrentAuthRecord(this)

suspend fun AuthRecord.setCurrentAuthRecord() = setCurrentAuthRecord(this)

fun getCurrentAuthRecordObservable() = currentAuthRecordObservable

fun getGlobalAuthScope() = globalAuthScope

fun getCachedMeDataStore(context: Context) = context.cachedMeDataStore

@JvmName("getCachedMeDataStoreOf")
fun Context.getCachedMeDataStore() = cachedMeDataStore
