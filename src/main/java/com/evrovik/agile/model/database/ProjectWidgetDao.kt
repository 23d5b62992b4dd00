/*
 * Room data-access object for per-project widget data: the basic widget, work item statistics,
 * trend, properties and general texts. Each kind lives in its own table keyed by projectId. The
 * save methods wrap a delete-by-project and an insert in one transaction, so a project's rows are
 * swapped as a unit. Readers return LiveData and inner-join project, so rows for a project with no
 * stored project row are never emitted.
 */
package com.evrovik.agile.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Transaction
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.ProjectGeneralText
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.WorkItemTrend

@Dao
abstract class ProjectWidgetDao {

    /**
     * projectId only selects which rows are deleted; the inserted widget is written with its own
     * projectId.
     */
    @Transaction
    open fun saveBasicWidgetById(projectId: String, projectBasicWidget: ProjectBasicWidget) {
        deleteBasicWidget(projectId)
        insertBasicWidget(projectBasicWidget)
    }

    /**
     * insertWorkItemStatistics aborts on a key conflict. A duplicate in the list throws, and the
     * transaction restores the deleted statistics.
     */
    @Transaction
    open fun saveWorkItemStatistic(projectId: String, statistics: MutableList<WorkItemStatistic>) {
        deleteWorkItemStatistic(projectId)
        insertWorkItemStatistics(statistics)
    }

    /**
     * As with statistics, a duplicate key throws and rolls back the delete.
     */
    @Transaction
    open fun saveProjectProperties(projectId: String, properties: MutableList<WorkItemProperty>) {
        deleteProjectProperty(projectId)
        insertProjectProperties(properties)
    }

    /**
     * General texts insert with REPLACE, so a duplicate key in the list keeps the later entry
     * instead of failing.
     */
    @Transaction
    open fun saveProjectGeneralTexts(projectId: String, texts: MutableList<ProjectGeneralText>) {
        deleteProjectGeneralText(projectId)
        insertProjectGeneralText(texts)
    }

    @Query("DELETE FROM project_basic_widget WHERE projectId = :projectId")
    abstract fun deleteBasicWidget(projectId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBasicWidget(projectBasicWidget: ProjectBasicWidget)

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_basic_widget INNER join project " +
            "ON project_basic_widget.projectId = project.id " +
            "WHERE project_basic_widget.projectId = :projectId")
    abstract fun getLiveBasicWidget(projectId: String): LiveData<MutableList<ProjectBasicWidget>>

    /**
     * Touches every basic-widget row of the project; if the project has none, nothing changes.
     */
    @Query("UPDATE project_basic_widget SET stateJSON = :state WHERE projectId = :projectId")
    abstract fun updateBasicWidgetWithStateJSON(projectId: String, state: String)

    /**
     * The column name is not verified at compile time, and the Long is bound as an integer.
     */
    @SkipQueryVerification
    @Query("UPDATE project_basic_widget SET plan_start = :start WHERE projectId = :projectId")
    abstract fun updateBasicWidgetWithStart(projectId: String, start: Long)

    /**
     * Same shape as the start update, writing plan_due instead.
     */
    @SkipQueryVerification
    @Query("UPDATE project_basic_widget SET plan_due = :due WHERE projectId = :projectId")
    abstract fun updateBasicWidgetWithDue(projectId: String, due: Long)

    @Query("UPDATE project_basic_widget SET assignee = :assignee WHERE projectId = :projectId")
    abstract fun updateBasicWidgetWithAssignee(projectId: String, assignee: String)

    @Query("DELETE FROM project_work_item_statistics WHERE projectId = :projectId")
    abstract fun deleteWorkItemStatistic(projectId: String)

    @Insert
    abstract fun insertWorkItemStatistics(statistics: MutableList<WorkItemStatistic>)

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_work_item_statistics INNER join project " +
            "ON project_work_item_statistics.projectId = project.id " +
            "WHERE project_work_item_statistics.projectId = :projectId " +
            "ORDER BY project_work_item_statistics.status_order ASC")
    /**
     * Lowest status_order comes first.
     */
    abstract fun getLiveWorkItemStatistics(projectId: String): LiveData<MutableList<WorkItemStatistic>>

    /**
     * Upserts one trend row. Unlike the other kinds, no transactional save method pairs it with
     * deleteWorkItemTrend.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkItemTrend(trend: WorkItemTrend)

    @Query("DELETE FROM project_work_item_trend WHERE projectId = :projectId")
    abstract fun deleteWorkItemTrend(projectId: String)

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_work_item_trend INNER join project " +
            "ON project_work_item_trend.projectId = project.id " +
            "WHERE project_work_item_trend.projectId = :projectId")
    /**
     * Room reads only the first row of the result and emits null when none matches.
     */
    abstract fun getLiveWorkItemTrend(projectId: String): LiveData<WorkItemTrend>

    @Insert
    abstract fun insertProjectProperties(properties: MutableList<WorkItemProperty>)

    @Transaction
    @SkipQueryVerification
    @Query("DELETE FROM project_property WHERE projectId = :projectId")
    abstract fun deleteProjectProperty(projectId: String)

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_property INNER join project " +
            "ON project_property.projectId = project.id " +
            "WHERE project_property.projectId = :projectId ORDER BY position DESC")
    /**
     * Highest position first: positions 0, 1, 2 come out as 2, 1, 0.
     */
    abstract fun getLiveProjectProperties(projectId: String): LiveData<MutableList<WorkItemProperty>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProjectGeneralText(generalTexts: MutableList<ProjectGeneralText>)

    @Query("DELETE FROM project_general_text WHERE projectId = :projectId")
    abstract fun deleteProjectGeneralText(projectId: String)

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_general_text INNER join project " +
            "ON project_general_text.projectId = project.id " +
            "WHERE project_general_text.projectId = :projectId ORDER BY position DESC")
    /**
     * Same descending order by position as the properties.
     */
    abstract fun getLiveProjectGeneralTexts(projectId: String): LiveData<MutableList<ProjectGeneralText>>


    /**
     * Aborts on a key conflict, unlike insertProjectGeneralText, which replaces.
     */
    @Insert
    abstract fun insertGeneralText(generalText: ProjectGeneralText)

    /**
     * Deletes every general text of the project, the same rows deleteProjectGeneralText removes.
     */
    @Query("DELETE FROM project_general_text WHERE projectId = :projectId")
    abstract fun deleteGeneralText(projectId: String)

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_general_text INNER join project " +
    "ON project_general_text.projectId = project.id " +
    "WHERE project_general_text.projectId = :projectId")
    /**
     * With no ORDER BY, the query does not fix which text comes first when a project has several.
     */
    abstract fun getLiveGeneralText(projectId: String): LiveData<ProjectGeneralText>
}
