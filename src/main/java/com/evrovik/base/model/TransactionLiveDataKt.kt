package com.evrovik.base.model

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

suspend fun <T : Any> transactionLiveData(
    room: RoomDatabase,
    tables: Array<String>,
    computeFunction: suspend CoroutineScope.() -> T?
) = coroutineScope {
    // The copy keeps later changes to the caller's array from altering the tracked tables.
    TransactionLiveData(room, tables.copyOf()) {
        // runBlocking holds Room's worker thread until the suspend computation finishes.
        runBlocking { computeFunction() }
    }
}
