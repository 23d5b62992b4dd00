/*
 * Room database for the space table, cached as one instance per team and user. getInstance opens
 * it lazily under a mutex, and an auth change clears the cache so the next call opens that
 * account's file.
 */
package com.evrovik.wiki.model.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.base.tools.logd
import com.evrovik.wiki.model.data.Space
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(
    version = 1,
    entities = [
        Space::class,
    ],
    exportSchema = false,
)
internal abstract class WikiRoom : RoomDatabase() {
    abstract fun spaceDao(): SpaceDao

    companion object {
        /**
         * Volatile so the reset made in the auth callback is seen across threads.
         */
        @Volatile
        private var wikiRoom: WikiRoom? = null

        // Drop the cached database whenever the auth record changes
        init {
            resetRoomByAuthRecord {
                logd("WikiRoom reset")
                wikiRoom = null
            }
        }

        private val mutex = Mutex()

        /**
         * The check and the build happen inside the lock, so concurrent first calls create only
         * one instance.
         */
        internal suspend fun getInstance(context: Context): WikiRoom {
            mutex.withLock {
                var current = wikiRoom
                if (current == null) {
                    logd("WikiRoom init")
                    val record = getCurrentAuthRecord(context)
                    // Each team and user pair gets its own file, e.g. team t1 and user u2 give
                    // wiki_t1_u2.
                    current = Room
                        .databaseBuilder(context, WikiRoom::class.java, "wiki_${record.teamId}_${record.userId}")
                        .fallbackToDestructiveMigration()
                        .build()
                    wikiRoom = current
                }
                return current
            }
        }
    }
}
