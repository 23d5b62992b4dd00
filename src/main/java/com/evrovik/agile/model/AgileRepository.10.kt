package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.model.data.WorkItemTrend
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var
import java.util.UUID

// Repository functions that fetch remote agile data, store it in the local database,
// and expose it as live data.
object AgileRepository {
    suspend fun getProjectBasicById(projectId: String, widgetId: String) {
        val basicWidget = Var<ProjectBasicWidget>()
        request(AgileServices::class) {
            projects(projectId).widgetsById(widgetId).onSuccess {
                basicWidget.value = it
            }
        }
        // Only a successful response is saved, so a failed request leaves the stored widget
        // unchanged.
        basicWidget.value?.run {
            agileRoom.await().projectWidgetDao().saveBasicWidgetById(projectId, this)
        }
    }

    suspend fun fetchWorkItemStatistics(projectId: String): LiveData<List<WorkItemStatistic>> {
        return agileRoom.await().projectWidgetDao().getLiveWorkItemStatistics(projectId)
    }

    suspend fun getWorkItemStatistics(projectId: String, widgetId: String) {
        val statistics = mutableListOf<WorkItemStatistic>()
        request(AgileServices::class) {
            projects(projectId).widgetsById(widgetId).aggregation {
                onListSuccess<WorkItemStatistic> {
                    statistics.addAll(it)
                }
            }
        }
        // Runs even if the request produced no success, in which case an empty list is saved for
        // this project.
        agileRoom.await().projectWidgetDao().saveWorkItemStatistic(projectId, statistics)
    }

    suspend fun fetchProjectProperties(projectId: String): LiveData<List<WorkItemProperty>> {
        return agileRoom.await().projectWidgetDao().getLiveProjectProperties(projectId)
    }

    suspend fun getProjectProperty(projectId: String, widgetId: String) {
        val properties = mutableListOf<WorkItemProperty>()
        request(AgileServices::class) {
            projects(projectId).widgetsById(widgetId).aggregation {
                onListSuccess<WorkItemProperty> {
                    properties.addAll(it)
                }
            }
        }
        // As above, an empty list reaches the DAO when no success arrived.
        agileRoom.await().workItemDao().savePropertyOptionsList(properties)
    }

    suspend fun getWorkItemTrend(projectId: String, widgetId: String): LiveData<List<WorkItemTrend>> {
        // This result is not backed by the database, and it stays without a value if the request
        // fails.
        val live = MutableLiveData<List<WorkItemTrend>>()
        val trendList = mutableListOf<WorkItemTrend>()
        request(AgileServices::class) {
            projects(projectId).widgetsById(widgetId).aggregation {
                onListSuccess<WorkItemTrend> {
                    trendList.addAll(it)
                    // Setting value directly requires this callback to run on the main thread.
                    live.value = trendList
                }
            }
        }
        return live
    }

    suspend fun setProjectBasicInfo(projectId: String, tag: String, newValue: Any?) {
        request(AgileServices::class) {
            // The single-entry map sends only the field named by tag, and newValue may be null.
            projects(projectId).basicInfo(hashMapOf(tag to newValue))
        }
    }

    suspend fun setProjectProperty(projectId: String, key: String, value: Any?, widgetId: String) {
        request(AgileServices::class) {
            projects(projectId).property(widgetId, hashMapOf(key to value))
        }
    }
    suspend fun setProjectWidgetById(projectId: String, widgetId: String, requestValue: ProjectWidget) {
        val response = Var<ProjectWidget>()
        request(AgileServices::class) {
            projects(projectId).widgetsByPut(requestValue, widgetId).onSuccess {
                response.value = it
            }
        }
        // Only the widget returned by the server is stored, not requestValue.
        response.value?.run {
            agileRoom.await().projectDao().saveProjectWidget(widgetId, this)
        }
    }
}
