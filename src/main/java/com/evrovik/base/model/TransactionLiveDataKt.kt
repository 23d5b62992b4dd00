/*
 * Suspend builders that wrap a suspending computation in a TransactionLiveData over the named
 * tables. The vararg and receiver overloads all forward to the array form. The array form blocks
 * on the tracker's worker thread to run the computation after each invalidation.
 */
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
    // The array is copied so later edits by the caller do not change which tables are tracked.
    TransactionLiveData(room, tables.copyOf()) {
        // runBlocking turns the suspend lambda into the synchronous Callable the tracker needs. It
        // holds that thread until the lambda returns.
        runBlocking { computeFunction() }
    }
}

/**
 * The same with the tables listed one by one: `transactionLiveData(room, "a", "b") { ... }`.
 */
@JvmName("transactionLiveDataOfTables")
suspend fun <T : Any> transactionLiveData(
    room: RoomDatabase,
    vararg tables: String,
    computeFunction: suspend CoroutineScope.() -> T?
) = transactionLiveData(room, arrayOf(*tables), computeFunction)

/**
 * The receiver form: `room.transactionLiveData("a", "b") { ... }`.
 */
@JvmName("roomTransactionLiveDataOfTables")
suspend fun <T : Any> RoomDatabase.transactionLiveData(
    vararg tables: String,
    computeFunction: suspend CoroutineScope.() -> T?
) = transactionLiveData(this, arrayOf(*tables), computeFunction)

/**
 * JvmName keeps the JVM signatures of the four overloads distinct.
 */
@JvmName("roomTransactionLiveData")
suspend fun <T : Any> RoomDatabase.transactionLiveData(
    tables: Array<String>,
    computeFunction: suspend CoroutineScope.() -> T?
) = transactionLiveData(this, tables, computeFunction)
