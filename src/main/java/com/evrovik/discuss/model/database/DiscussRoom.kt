/*
 * Defines the Room database for topics, posts, post properties and their relations, and keeps one
 * lazily built instance. getInstance builds it under a mutex and names the file after the current
 * auth record's team and user ids. A reset hook tied to the auth record clears the cached
 * instance, so the next call builds it again from the record current at that time.
 */
package com.evrovik.discuss.model.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.JsonArrayConverters
import com.evrovik.base.model.JsonObjectConverters
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.discuss.model.data.Post
import com.evrovik.discuss.model.data.PostProperty
import com.evrovik.discuss.model.data.PostPropertyRelation
import com.evrovik.discuss.model.data.Topic
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(entities = [Topic::class, Post::class, PostProperty::class, PostPropertyRelation::class], version = 1)
@TypeConverters(JsonArrayConverters::class, JsonObjectConverters::class)
abstract class DiscussRoom : RoomDatabase() {

    companion object {
        /**
         * Volatile because the reset hook writes it without taking the mutex.
         */
        @Volatile
        private var room: DiscussRoom? = null

        init {
            resetRoomByAuthRecord {
                room = null
            }
        }

        private val mutex = Mutex()

        /**
         * The null check sits inside the lock, so concurrent first callers wait and then get the
         * one stored instance instead of each building their own.
         */
        internal suspend fun getInstance(context: Context): DiscussRoom = mutex.withLock {
            var current = room
            if (current == null) {
                val record = getCurrentAuthRecord(context)
                current = Room.databaseBuilder(
                    context,
                    DiscussRoom::class.java,
                    "discuss_${record.teamId}_${record.userId}"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                room = current
            }
            current
        }

    }

    abstract val postDao: PostDao
    abstract fun topicDao(): TopicDao
}
