package com.evrovik.model.database

import androidx.lifecycle.LiveData
import com.evrovik.base.model.EvroVikDao
import com.evrovik.model.data.WidgetProject

abstract class WidgetProjectDao : EvroVikDao {

    abstract fun getLiveProjectsByWidget(widgetId: String): LiveData<List<WidgetProject>>

    abstract fun insertWidgetProjects(widgetProjects: List<WidgetProject>)

    abstract fun deleteProjectsByWidget(widgetId: String)

    /**
     * Replaces only this widget's projects. An empty list leaves the widget with none.
     */
    open fun saveWidgetProjects(widgetId: String, widgetProjects: List<WidgetProject>) {
        deleteProjectsByWidget(widgetId)
        insertWidgetProjects(widgetProjects)
    }

}
