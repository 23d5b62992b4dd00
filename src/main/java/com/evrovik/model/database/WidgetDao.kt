package com.evrovik.model.database

import androidx.lifecycle.LiveData
import com.evrovik.base.model.EvroVikDao
import com.evrovik.model.data.Widget

abstract class WidgetDao : EvroVikDao {

    abstract fun getWidgetsByDashboard(dashboardId: String): List<Widget>

    abstract fun getLiveWidgetsByDashboard(dashboardId: String): LiveData<List<Widget>>

    abstract fun insertWidgets(widgets: List<Widget>)

    abstract fun deleteWidgets()

    abstract fun deleteWidgetsByDashboard(dashboardId: String)

    /**
     * Only this dashboard's widgets are removed, so other dashboards keep theirs. An empty list
     * clears the dashboard.
     */
    open fun saveWidgetsByDashboard(dashboardId: String, widgets: List<Widget>) {
        deleteWidgetsByDashboard(dashboardId)
        insertWidgets(widgets)
    }
}
