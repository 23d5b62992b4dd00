/*
 * Defines the Room database for products, components, scenes, ideas, tickets and their property
 * tables, and caches one open instance in the companion. getInstance builds that instance under a
 * mutex and names the file from the current auth record's team and user ids, so each pair gets its
 * own file. A reset callback clears the cache, so the next call opens the file for whichever
 * record is current then.
 */
package com.evrovik.ship.model.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.JsonArrayConverters
import com.evrovik.base.model.JsonObjectConverters
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.base.tools.logd
import com.evrovik.ship.model.data.Component
import com.evrovik.ship.model.data.Idea
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.IdeaPropertyRelation
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.model.data.Scene
import com.evrovik.ship.model.data.Ticket
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.TicketPropertyRelation

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(
    entities = [
        Product::class, Component::class, Scene::class,
        Idea::class, Ticket::class, IdeaProperty::class, IdeaPropertyRelation::class,
        TicketProperty::class, TicketPropertyRelation::class],
    version = 5
)
@TypeConverters(JsonArrayConverters::class, JsonObjectConverters::class)
abstract class ShipRoom : RoomDatabase() {


    abstract fun ideaDao(): IdeaDao

    abstract fun productDao(): ProductDao

    abstract fun ticketDao(): TicketDao

    companion object {

        /**
         * Volatile makes the null written by the reset callback on another thread visible to
         * getInstance.
         */
        @Volatile
        private var room: ShipRoom? = null

        private val mutex = Mutex()

        // One database per team and user of the current auth record
        internal suspend fun getInstance(context: Context): ShipRoom {
            // The lock keeps two concurrent first calls from each building a database.
            mutex.withLock {
                var current = room
                if (current == null) {
                    logd("ShipRoom init")
                    val record = context.getCurrentAuthRecord()
                    // With teamId 7 and userId 42 the file is named "ship_7_42"; after a version
                    // change, destructive migration drops the tables instead of migrating them.
                    current = Room.databaseBuilder(
                        context,
                        ShipRoom::class.java,
                        "ship_${record.teamId}_${record.userId}"
                    ).fallbackToDestructiveMigration().build()
                    room = current
                }
                return current
            }
        }

        /**
         * Registers the reset when the companion is first initialized.
         */
        init {
            resetRoomByAuthRecord {
                logd("ShipRoom reset")
                room = null
            }
        }
    }


}
