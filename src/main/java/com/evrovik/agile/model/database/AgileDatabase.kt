package com.evrovik.agile.model.database

import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Builds the database off the main thread; callers await the shared instance before use.
 */
fun getAgileRoom(): Deferred<AgileRoom> {
    return CoroutineScope(Dispatchers.IO).async {
        AgileRoom.getInstance(Elnonia.applicationContext)
    }
}

/**
 * The property form of getAgileRoom(), as callers read it: `agileRoom.await()`.
 */
val agileRoom: Deferred<AgileRoom>
    @JvmName("agileRoom") get() = getAgileRoom()
