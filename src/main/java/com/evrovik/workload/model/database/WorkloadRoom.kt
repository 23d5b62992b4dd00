/*
 * Room database holding Workload rows, kept as one lazily built process-wide instance. getInstance
 * builds it under a mutex, naming the file from the current auth record. A reset hook registered
 * when the companion initialises drops the cached instance, so the next call opens the file for
 * the new team and user.
 */
package com.evrovik.workload.model.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.base.tools.logd
import com.evrovik.workload.model.data.Workload

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(
    entities = [
        Workload::class
    ],
    version = 1,
    exportSchema = false
)
abstract class WorkloadRoom : RoomDatabase() {
    abstract fun workloadDao(): WorkloadDao

    companion object{
        /**
         * Serialises getInstance so two concurrent first calls cannot build two databases.
         */
        private val mutex = Mutex()
        /**
         * Volatile because the reset callback clears this field without taking the mutex.
         */
        @Volatile
        private var workloadRoom: WorkloadRoom? = null
        internal suspend fun getInstance(context: Context): WorkloadRoom {
            mutex.withLock{
                var room = workloadRoom
                if (room == null) {
                    logd("WorkloadRoom init")
                    // Read only on a cache miss, so the file name reflects whoever is signed in
                    // when the database is first built after a reset.
                    val authRecord = context.getCurrentAuthRecord()
                    // One database per team and user
                    room = Room.databaseBuilder(
                        context,
                        WorkloadRoom::class.java,
                        "workload_${authRecord.teamId}_${authRecord.userId}"
                    ).fallbackToDestructiveMigration().build()
                    workloadRoom = room
                }
                return room
            }
        }

        /**
         * Runs once when the companion is first touched, registering the reset before any instance
         * can exist.
         */
        init {
            resetRoomByAuthRecord {
                logd("WorkloadRoom reset")
                // Only the reference is cleared; the next getInstance builds a fresh database.
                workloadRoom = null
            }
        }
    }

}
