/*
 * Defines the Room database for the agile project data and hands out one cached instance per
 * signed-in account. getInstance builds the database lazily under a mutex, names its file from the
 * current auth record's team and user ids, and keeps it in a volatile field. A reset callback,
 * registered when the companion object initializes, clears that field. The next getInstance call
 * after a reset therefore opens the file of whichever account is current at that moment.
 */
package com.evrovik.agile.model.database

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.DeleteTable
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.Dependency
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemRelation
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.data.WorkItemPropertyRelation
import com.evrovik.agile.model.data.ProjectComponent
import com.evrovik.agile.model.data.Scene
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.WorkItemTrend
import com.evrovik.agile.model.data.ProjectGeneralText
import com.evrovik.agile.model.data.TemplateTypeConvert
import com.evrovik.agile.model.data.SprintProgressConverter
import com.evrovik.agile.model.data.PairIntIntConverters
import com.evrovik.base.model.JsonObjectConverters
import com.evrovik.base.model.JsonArrayConverters
import com.evrovik.base.model.StringListConverters
import com.evrovik.base.model.data.OptionConverter
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.base.tools.logd
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Room builds the schema of version 20 from these entities. The auto-migrations up to 19 are not
 * listed: Room can generate them only from the exported schemas of each version, which are not
 * at hand, so an older file is rebuilt by fallbackToDestructiveMigration.
 */
@Database(
        entities = [Project::class, Stage::class, Sprint::class, Version::class, WorkItem::class, WorkItemRelation::class,
            Deliverable::class, Dependency::class, ProjectWidget::class, WorkItemProperty::class,
            WorkItemPropertyRelation::class, PropertyOptions::class, ProjectComponent::class, Scene::class,
            ProjectBasicWidget::class, WorkItemStatistic::class, WorkItemTrend::class, ProjectGeneralText::class],
        version = 20,
        exportSchema = false
)
/**
 * These converters let Room store entity fields of the listed non-primitive types in plain
 * columns.
 */
@TypeConverters(TemplateTypeConvert::class, SprintProgressConverter::class, PairIntIntConverters::class,
    JsonObjectConverters::class, JsonArrayConverters::class, StringListConverters::class, OptionConverter::class)
abstract class AgileRoom : RoomDatabase() {
    abstract fun projectDao(): ProjectDao
    abstract fun stageDao(): StageDao
    abstract fun sprintDao(): SprintDao
    abstract fun versionDao(): VersionDao
    abstract fun workItemDao(): WorkItemDao
    abstract fun workItemRelationDao(): WorkItemRelationDao
    abstract fun deliverableDao(): PhaseDeliverableDao
    abstract fun dependencyDao(): PhaseItemDependencyDao
    abstract fun projectWidgetDao(): ProjectWidgetDao

    companion object {
        /**
         * The reset callback writes this field without taking the mutex, so volatile makes its
         * null visible to the next getInstance.
         */
        @Volatile
        private var room: AgileRoom? = null

        /**
         * Runs once, when the companion is first initialized, so the callback is registered a
         * single time. A caller that already holds the old instance keeps it; only later
         * getInstance calls build a new one.
         */
        init {
            resetRoomByAuthRecord {
                logd("AgileRoom reset")
                room = null
            }
        }

        private val mutex = Mutex()

        @SuppressLint("SdCardPath")
        internal suspend fun getInstance(context: Context): AgileRoom {
            // The lock makes coroutines that find the cache empty at the same time build only one
            // database. The local copy means the value checked and built is the one returned, even
            // if a reset clears the field meanwhile.
            mutex.withLock {
                var current = room
                if (current == null) {
                    logd("AgileRoom init")
                    // The file name comes from the account, so a team id t1 and user id u9 give
                    // agile_t1_u9. Each account gets its own file, and switching accounts never
                    // mixes rows.
                    val record = getCurrentAuthRecord(context = context)
                    current = Room.databaseBuilder(context, AgileRoom::class.java, "agile_${record.teamId}_${record.userId}")
                            .fallbackToDestructiveMigration()
                            .build()
                    room = current
                }
                return current
            }
        }
    }

    /**
     * Declares that the phase_id column is dropped from work_item, for an auto-migration that
     * names this spec.
     */
    @DeleteColumn(tableName = "work_item", columnName = "phase_id")
    class WorkItemPropertyAutoMigration : AutoMigrationSpec

    /**
     * Declares that the phase table is dropped, for an auto-migration that names this spec.
     */
    @DeleteTable(tableName = "phase")
    class DeletePhaseAutoMigrationSpec : AutoMigrationSpec
}
