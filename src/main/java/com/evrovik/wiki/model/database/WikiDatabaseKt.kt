/*
 * Hands out the shared WikiRoom through a Deferred, opening it on the IO dispatcher with the
 * application context.
 */
package com.evrovik.wiki.model.database

import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal fun getWikiRoom(): Deferred<WikiRoom> = CoroutineScope(Dispatchers.IO).async {
    val context = Elnonia.applicationContext
    WikiRoom.getInstance(context)
}

/**
 * The property form of getWikiRoom(), as callers read it: `wikiRoom.await()`.
 */
internal val wikiRoom: Deferred<WikiRoom>
    /**
     * Each read calls getWikiRoom again, starting a new async job.
     */
    @JvmName("wikiRoom") get() = getWikiRoom()
