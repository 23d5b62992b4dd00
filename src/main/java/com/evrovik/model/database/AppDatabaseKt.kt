@file:JvmName("AppDatabaseKt")

package com.evrovik.model.database

import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Each read starts a new IO job, so after an account change callers await the new account's file.
 */
val appRoom: Deferred<AppRoom>
    get() = CoroutineScope(Dispatchers.IO).async {
        AppRoom.getInstance(Elnonia.applicationContext)
    }
