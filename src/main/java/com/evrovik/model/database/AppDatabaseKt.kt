@file:JvmName("AppDatabaseKt")

package com.evrovik.model.database

import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Opened once on the IO dispatcher; every caller awaits this same result.
 */
val appRoom: Deferred<AppRoom> = CoroutineScope(Dispatchers.IO).async {
    AppRoom.getInstance(Elnonia.applicationContext)
}
