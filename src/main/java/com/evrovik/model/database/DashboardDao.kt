/*
 * Room access to the dashboard table: observable and one-shot reads of all rows or one by id, and
 * a save that replaces the whole table.
 */
package com.evrovik.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.EvroVikDao
import com.evrovik.model.data.Dashboard

@Dao
abstract class DashboardDao : EvroVikDao {

    /**
     * LiveData queries re-emit whenever the dashboard table changes. The plain getters below
     * block, so they belong off the main thread.
     */
    @get:Query("select * from dashboard")
    abstract val liveDashboards: LiveData<List<Dashboard>>

    @get:Query("select * from dashboard")
    abstract val dashboards: List<Dashboard>

    @Query("select * from dashboard where id = :dashboardId")
    abstract fun getLiveDashboard(dashboardId: String): LiveData<Dashboard>

    @Query("select * from dashboard where id = :dashboardId")
    abstract fun getDashboard(dashboardId: String): Dashboard?

    @Query("delete from dashboard")
    abstract fun deleteDashboards()

    /**
     * Delete and insert run in one transaction, so observers never see the emptied table, and a
     * failed insert keeps the old rows.
     */
    @Transaction
    open fun saveDashboards(dashboards: List<Dashboard>) {
        deleteDashboards()
        insertDashboards(dashboards)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertDashboard(dashboard: Dashboard)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertDashboards(dashboards: List<Dashboard>)
}
