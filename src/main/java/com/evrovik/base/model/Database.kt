/*
 * Helpers for reaching the shared Room database: a reset hook that fires when the auth record goes
 * away, and a Deferred that opens the instance on the IO dispatcher.
 */
package com.evrovik.base.model

import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal fun resetRoomByAuthRecord(reset: () -> Unit) {
    // The reset runs only when an update reports a null auth record.
    currentAuthRecordObservable.addObserver { _, arg ->
        if (arg == null) {
            reset()
        }
    }
}

/**
 * Each call launches a new coroutine, so every caller receives its own Deferred.
 */
internal fun getSharedRoom() = CoroutineScope(Dispatchers.IO).async {
    SharedRoom.getInstance(Elnonia.applicationContext)
}

/**
 * The property form of getSharedRoom(), as callers read it: `sharedRoom.await()`.
 */
val sharedRoom: Deferred<SharedRoom>
    @JvmName("sharedRoom") get() = getSharedRoom()
