/*
 * Keeps dashboard widgets in Room, keyed by dashboardId. saveWidgetsByDashboard swaps one
 * dashboard's widgets in a single transaction and leaves other dashboards' rows alone, while
 * deleteWidgets clears every dashboard.
 */
package com.evrovik.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.EvroVikDao
import com.evrovik.model.data.Widget

@Dao
abstract class WidgetDao : EvroVikDao {

    @Query("select * from widget where dashboardId = :dashboardId")
    abstract fun getWidgetsByDashboard(dashboardId: String): List<Widget>

    @Query("select * from widget where dashboardId = :dashboardId")
    abstract fun getLiveWidgetsByDashboard(dashboardId: String): LiveData<List<Widget>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWidgets(widgets: List<Widget>)

    @Query("delete from widget")
    abstract fun deleteWidgets()

    @Query("delete from widget where dashboardId = :dashboardId")
    abstract fun deleteWidgetsByDashboard(dashboardId: String)

    @Transaction
    open fun saveWidgetsByDashboard(dashboardId: String, widgets: List<Widget>) {
        // Deleting first drops widgets missing from the new list; with REPLACE, a duplicate key
        // later in the list overwrites the earlier row.
        deleteWidgetsByDashboard(dashboardId)
        insertWidgets(widgets)
    }
}
