/*
 * Room database holding dashboards, widgets, widget projects and tabs, cached as one instance per
 * team and user. getInstance builds it lazily under a mutex. The block given to
 * resetRoomByAuthRecord clears the cache, so the next call opens the file for the then-current
 * auth record.
 */
package com.evrovik.model.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evrovik.agile.model.data.PairIntIntConverters
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.JsonObjectConverters
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.model.data.Dashboard
import com.evrovik.model.data.Tab
import com.evrovik.model.data.Widget
import com.evrovik.model.data.WidgetProject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(entities = [Dashboard::class, Widget::class, WidgetProject::class, Tab::class], version = 102, exportSchema = false)
@TypeConverters(WidgetProjectConverter::class, PairIntIntConverters::class, JsonObjectConverters::class)
abstract class AppRoom : RoomDatabase() {

    abstract val dashboardDao: DashboardDao

    abstract val widgetDao: WidgetDao

    abstract val widgetProjectDao: WidgetProjectDao

    abstract val tabDao: TabDao

    companion object {

        private var room: AppRoom? = null

        private val mutex = Mutex()

        init {
            resetRoomByAuthRecord {
                room = null
            }
        }

        internal suspend fun getInstance(context: Context): AppRoom {
            mutex.withLock {
                if (room == null) {
                    val authRecord = getCurrentAuthRecord()
                    // The file is named app_<teamId>_<userId>, so team 7 and user 42 give
                    // app_7_42. A version change without migrations drops and recreates the
                    // tables.
                    room = Room.databaseBuilder(context, AppRoom::class.java, "app_${authRecord.teamId}_${authRecord.userId}").fallbackToDestructiveMigration()
                        .build()
                }
                // The cast is needed because room is a mutable property, which Kotlin cannot
                // smart-cast.
                return room as AppRoom
            }
        }
    }
}
