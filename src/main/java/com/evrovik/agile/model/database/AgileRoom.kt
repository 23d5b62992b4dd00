package com.evrovik.agile.model.database

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.DeleteTable
import androidx.room.Room
import androidx.room.RoomDatabase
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
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.resetRoomByAuthRecord
import com.evrovik.base.tools.logd
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The 17→18 and 18→19 steps carry specs because auto-migration cannot infer a dropped column or
 * table on its own.
 */
@Database(
        entities = [Project::class, Stage::class, Sprint::class, Version::class, WorkItem::class, WorkItemRelation::class,
            Deliverable::class, Dependency::class, ProjectWidget::class],
        version = 19,
        autoMigrations = [
            AutoMigration(from = 5, to = 6),
            AutoMigration(from = 6, to = 7),
            AutoMigration(from = 7, to = 8),
            AutoMigration(from = 8, to = 9),
            AutoMigration(from = 9, to = 10),
            AutoMigration(from = 10, to = 11),
            AutoMigration(12, 13),
            AutoMigration(13, 14),
            AutoMigration(14, 15),
            AutoMigration(15, 16),
            AutoMigration(16, 17),
            AutoMigration(17, 18, spec = AgileRoom.WorkItemPropertyAutoMigration::class),
            AutoMigration(18, 19, spec = AgileRoom.DeletePhaseAutoMigrationSpec::class),
        ]
)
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
         * One cached instance for the signed-in team and user; null until first use or after a
         * reset.
         */
        private var room: AgileRoom? = null

        init {
            // When the auth record changes, the cached instance is dropped so the next getInstance
            // opens the new account's file.
            resetRoomByAuthRecord {
                logd("AgileRoom reset")
                room = null
            }
        }

        /**
         * Serialises the null check and the build so concurrent first callers share one instance.
         */
        private val mutex = Mutex()

        @SuppressLint("SdCardPath")
        internal suspend fun getInstance(context: Context): AgileRoom {
            mutex.withLock {
                if (room == null) {
                    logd("AgileRoom init")
                    val record = getCurrentAuthRecord(context = context)
                    // File name is per team and user, e.g. "agile_t1_u2", so accounts never share
                    // rows.
                    room = Room.databaseBuilder(context, AgileRoom::class.java, "agile_${record.teamId}_${record.userId}")
                            .fallbackToDestructiveMigration()
                            .build()
                }
                return room!!
            }
        }
    }

    /**
     * Spec for 17→18: removes phase_id from work_item.
     */
    @DeleteColumn(tableName = "work_item", columnName = "phase_id")
    class WorkItemPropertyAutoMigration : AutoMigrationSpec

    /**
     * Spec for 18→19: removes the phase table.
     */
    @DeleteTable(tableName = "phase")
    class DeletePhaseAutoMigrationSpec : AutoMigrationSpec
}
