/*
 * Opens a separate Room database for each account, naming the file after the current auth record's
 * team and user ids. It holds seven entity tables and exposes six DAOs. getInstance builds the
 * database lazily under a coroutine Mutex and caches it. The callback passed to
 * resetRoomByAuthRecord drops that cache, so the next call opens the database for whichever
 * account is current.
 */
package com.evrovik.base.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.Comment
import com.evrovik.base.model.data.DownloadRecord
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.ReactionsTypeConverter
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.tools.logd
import com.elnonia.common.Elnonia
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(
    entities = [User::class, DownloadRecord::class, UserGroup::class, Link::class, File::class, Comment::class,
        UserWithLocation::class],
    version = 1
)
@TypeConverters(JsonArrayConverters::class, JsonObjectConverters::class, ReactionsTypeConverter::class)
abstract class SharedRoom : RoomDatabase() {

    abstract fun userGroupDao(): UserGroupDao

    abstract fun downloadRecordDao(): DownloadRecordDao

    abstract fun userDao(): UserDao

    abstract fun linkDao(): LinkDao

    abstract fun fileDao(): FileDao

    abstract fun commentDao(): CommentDao


  companion object {

    init {
      // reset db when current auth changed
      resetRoomByAuthRecord {
          logd("SharedRoom reset")
          // This only clears the reference. The next getInstance then builds a database whose file
          // name comes from the new auth record.
          room = null
      }
    }

    private val mutex = Mutex()

    /**
     * The reset callback writes this without taking the mutex, so volatile makes the cleared value
     * visible to the next locked read.
     */
    @Volatile
    private var room: SharedRoom? = null

    internal suspend fun getInstance(
        context: Context = Elnonia.applicationContext
    ): SharedRoom {
      return mutex
          .withLock {
            // The check sits inside the lock, so two first callers racing here still build only
            // one instance.
            room?.let { return@withLock it }
            logd("SharedRoom init")
            val authRecord = context.getCurrentAuthRecord()
            // For example, teamId 7 and userId 42 give the file "shared_7_42". On a schema version
            // change without a migration, the destructive fallback drops and recreates the tables.
            val current =
                Room
                    .databaseBuilder(
                        context,
                        SharedRoom::class.java,
                        "shared_${authRecord.teamId}_${authRecord.userId}"
                    )
                    .fallbackToDestructiveMigration()
                    .build()
            room = current
            return@withLock current
          }
    }
  }
}
