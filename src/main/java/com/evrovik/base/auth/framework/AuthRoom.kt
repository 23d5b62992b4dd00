/*
 * Room database named "auth" over the record, current-record pointer and config tables. It is
 * exposed as one process-wide instance that is built lazily on first access.
 */
package com.evrovik.base.auth.framework

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.elnonia.common.Elnonia

import kotlin.LazyThreadSafetyMode

@Database(
    entities = [
        AuthRecord::class,
        CurrentAuthRecord::class,
        ConfigItem::class,
    ],
    version = 1,
)
internal abstract class AuthRoom: RoomDatabase() {
    internal abstract val authDao: AuthDao

    internal companion object {
        /**
         * SYNCHRONIZED makes concurrent first callers share a single built database.
         */
        val instance: AuthRoom by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(Elnonia.applicationContext, AuthRoom::class.java, "auth").build()
        }
    }
}
