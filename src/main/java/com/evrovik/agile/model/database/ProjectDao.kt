/*
 * Room data-access object for projects and the widgets, components and scenes stored under them.
 * Reads return either plain values or Room-observed LiveData. The open @Transaction methods pair a
 * delete with an insert, so the two commit together or not at all, and a failed insert rolls the
 * delete back. getFullProject bundles a project with its ordered components by running the plain
 * getters inside transactionLiveData on the database from agileRoom.
 */
package com.evrovik.agile.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Transaction
import androidx.room.Update
import com.evrovik.agile.model.data.FullProject
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.ProjectComponent
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.Scene
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class ProjectDao {

    /**
     * Replaces the whole project table. Every existing row is deleted, so projects missing from
     * the list disappear, and an empty list leaves the table empty.
     */
    @Transaction
    open fun replaceProjectsTransaction(projects: List<Project>) {
        deleteProjects()
        insertProjects(projects)
    }

    /**
     * A row whose primary key already exists is removed and the new one is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProjects(projects: List<Project>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProject(project: Project)

    @Query("DELETE FROM project")
    abstract fun deleteProjects()

    @Query("DELETE FROM project WHERE id = :projectId")
    abstract fun deleteProject(projectId: String)

    /**
     * Matches by primary key. A project with no stored row changes nothing and raises no error.
     */
    @Update
    abstract fun updateProject(project: Project)

    /**
     * Room re-runs this query and emits a new list whenever the project table changes.
     */
    @Transaction
    @Query("SELECT * FROM project")
    abstract fun getLiveProjects(): LiveData<List<Project>>

    @Transaction
    @Query("SELECT * FROM project")
    abstract fun getProjects(): List<Project>

    /**
     * Emits null while no project has this id.
     */
    @Transaction
    @Query("SELECT * FROM project WHERE id = :id")
    abstract fun getLiveProjectById(id: String): LiveData<Project>

    @Transaction
    @Query("SELECT * FROM project WHERE id = :id")
    abstract fun getProjectById(id: String): Project?

    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_widget INNER JOIN project " +
            "ON project_widget.projectId = project.id " +
            "WHERE project_widget.projectId = :projectId " +
            "ORDER BY project_widget.columns ASC, project_widget.position ASC")
    /**
     * The inner join returns only widgets whose project row exists. Rows sort by columns, then
     * position, so (columns 1, position 0) comes after (columns 0, position 3). The query is not
     * checked at compile time, so a column mismatch shows up only at runtime.
     */
    abstract fun getLiveProjectWidgetsById(projectId: String): LiveData<List<ProjectWidget>>

    /**
     * insertProjectWidgets has no conflict strategy. A duplicate key makes it throw, and the
     * transaction then undoes the delete, leaving the old widgets in place.
     */
    @Transaction
    open fun saveProjectWidgetsById(projectId: String, projectWidgets: MutableList<ProjectWidget>) {
        deleteProjectWidgetsById(projectId)
        insertProjectWidgets(projectWidgets)
    }

    /**
     * widgetId may differ from projectWidget's id, so this can move an entry to a new key.
     */
    @Transaction
    open fun saveProjectWidget(widgetId: String, projectWidget: ProjectWidget) {
        // Example: widgetId "a" with a widget whose id is "b" removes row a, then writes b,
        // replacing any existing b.
        deleteProjectWidgetById(widgetId)
        insertProjectWidget(projectWidget)
    }

    @Query("DELETE FROM project_widget WHERE projectId = :projectId")
    abstract fun deleteProjectWidgetsById(projectId: String)

    @Query("DELETE FROM project_widget WHERE id = :widgetId")
    abstract fun deleteProjectWidgetById(widgetId: String)

    @Insert
    abstract fun insertProjectWidgets(projectWidgets: MutableList<ProjectWidget>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProjectWidget(projectWidget: ProjectWidget)

    /**
     * No matching id updates nothing.
     */
    @Query("UPDATE project_widget SET uuid = :uuid WHERE id = :widgetId")
    abstract fun updateUuid(uuid: String, widgetId: String)

    /**
     * Sets the same uuid on every widget of the project.
     */
    @Query("UPDATE project_widget SET uuid = :uuid WHERE projectId = :projectId")
    abstract fun updateUuidByProjectId(uuid: String, projectId: String)

    /**
     * Drops the project's stored components, upserts the project row, then writes the given
     * components. Scenes are not touched; saveScenes and the scene deletes are separate calls.
     */
    @Transaction
    open fun saveFullProject(fullProject: FullProject) {
        deleteAllComponentsByProjectId(fullProject.project.id)
        insertProjects(arrayListOf(fullProject.project))
        saveComponents(fullProject.components)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveComponents(components: List<ProjectComponent>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveScenes(scenes: MutableList<Scene>)

    /**
     * uuid breaks ties between equal positions, so the order is fixed even when positions repeat.
     */
    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM project_component WHERE projectId = :projectId ORDER BY position ASC, uuid ASC")
    abstract fun getComponentsByProjectId(projectId: String): MutableList<ProjectComponent>

    /**
     * Same position-then-uuid order as components, scoped to one component.
     */
    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM scene WHERE componentId = :componentId ORDER BY position ASC, uuid ASC")
    abstract fun getScenes(componentId: String): MutableList<Scene>

    @Transaction
    @Query("DELETE FROM project_component WHERE projectId = :projectId")
    abstract fun deleteAllComponentsByProjectId(projectId: String)

    /**
     * Removes scenes across all components of the project.
     */
    @Transaction
    @Query("DELETE FROM scene WHERE projectId = :projectId")
    abstract fun deleteAllScenesByProjectId(projectId: String)

    @Transaction
    @Query("DELETE FROM scene WHERE componentId = :componentId")
    abstract fun deleteScenesByComponentId(componentId: String)

    /**
     * Suspends on agileRoom.await(), then passes the table names project, project_component and
     * scene along with a block that does both reads. A missing project yields null even when
     * components exist for its id.
     */
    suspend fun getFullProject(projectId: String) = transactionLiveData(agileRoom.await(), "project", "project_component", "scene") {
        val project = getProjectById(projectId)
        val components = getComponentsByProjectId(projectId)
        project?.let { FullProject(project = it, components = components) }
    }
}
