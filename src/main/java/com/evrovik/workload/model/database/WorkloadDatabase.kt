/*
 * Lazily opens the shared WorkloadRoom off the main thread and hands callers a Deferred to await.
 */
package com.evrovik.workload.model.database

import com.elnonia.common.Elnonia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Each call starts a new IO coroutine, but getInstance's mutex ensures they all receive the same
 * cached database.
 */
fun getWorkloadRoom(): Deferred<WorkloadRoom> {
    return CoroutineScope(Dispatchers.IO).async{
        WorkloadRoom.getInstance(Elnonia.applicationContext)
    }
}

/**
 * The property form of getWorkloadRoom(), as callers read it: `workloadRoom.await()`.
 */
val workloadRoom: Deferred<WorkloadRoom>
    @JvmName("workloadRoom") get() = getWorkloadRoom()
