/*
 * Hands out the discussion database as a Deferred, opening it on the IO dispatcher so the open
 * never runs on the caller's thread.
 */
package com.evrovik.discuss.model.database

import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

fun getDiscussRoom(): Deferred<DiscussRoom> =
    CoroutineScope(Dispatchers.IO).async {
        DiscussRoom.getInstance(Elnonia.applicationContext)
    }

/**
 * The property form of getDiscussRoom(), as callers read it: `discussRoom.await()`.
 */
val discussRoom: Deferred<DiscussRoom>
    /**
     * Every read calls getDiscussRoom() again and starts a new lookup; each resolves through
     * DiscussRoom's shared instance.
     */
    @JvmName("discussRoom") get() = getDiscussRoom()
