/*
 * Links projects to widgets in Room. saveWidgetProjects replaces one widget's projects in a single
 * transaction, and getLiveProjectsByWidget re-emits when the widget_project table changes.
 */
package com.evrovik.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.EvroVikDao
import com.evrovik.model.data.WidgetProject

@Dao
abstract class WidgetProjectDao : EvroVikDao {

    @Query("select * from widget_project where widgetId = :widgetId")
    abstract fun getLiveProjectsByWidget(widgetId: String): LiveData<List<WidgetProject>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWidgetProjects(widgetProjects: List<WidgetProject>)

    @Query("delete from widget_project where widgetId = :widgetId")
    abstract fun deleteProjectsByWidget(widgetId: String)

    @Transaction
    open fun saveWidgetProjects(widgetId: String, widgetProjects: List<WidgetProject>) {
        // An empty list still runs the delete, leaving the widget with no projects.
        deleteProjectsByWidget(widgetId)
        insertWidgetProjects(widgetProjects)
    }

}
