/*
 * Pages through workload log records filtered by action data that defaults to the current week,
 * and pairs each page list with the workload settings. On first observation,
 * fullWorkloadRecordsWithSetting calls init and asks WorkloadRepository for a paging source that
 * fills sourceLiveData. It keeps that source in pagingLiveData. requestByNewActionData replaces
 * pagingLiveData with a source built from new filters. onLoadMore advances the current source and
 * drives footerState from the response's page_count and value fields. Recycler view behavior is
 * delegated to an object found by reflection.
 */
package com.evrovik.workload.workbench

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.getCurrentWeekRange
import com.evrovik.base.tools.stringRes
import com.evrovik.workload.R
import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.model.data.FullWorkloadRecord
import com.evrovik.workload.model.data.WorkloadProperty
import com.evrovik.workload.tools.workloadSettingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.combine
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Resolves the companion function of RecyclerViewViewModel annotated with @Default and uses its result.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // The match must carry @Default and return a subtype of RecyclerViewViewModel, and the first
    // match wins. A missing companion or no match throws.
    val function = kClass.companionObject?.functions?.firstOrNull { function ->
        function.annotations.any { it.annotationClass == Default::class } &&
            function.returnType.isSubtypeOf(kClass.createType())
    } ?: throw Exception("cannot find default by ${kClass.qualifiedName}")
    // The companion instance is the receiver because the found function is a member of the
    // companion object.
    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
}

/**
 * The delegate is resolved when each view model is constructed.
 */
class WorkloadLogsViewModel : WorkloadActionViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    override val savedActionDataKey = stringPreferencesKey("workloadLogs")

    private val workloadSettings = workloadSettingLiveData(authScope)

    private val sourceLiveData = MutableLiveData<List<FullWorkloadRecord>>()
    /**
     * This runs in authScope's coroutine context. If init returns null, nothing is ever emitted.
     */
    val fullWorkloadRecordsWithSetting = liveData(authScope.coroutineContext) {
        val actionData = init() ?: return@liveData

        // The source is kept so onLoadMore and requestByNewActionData work on it.
        val pageLiveData = WorkloadRepository.getMineWorkloadLogs(actionData, sourceLiveData).also {
            pagingLiveData = it
        }

        // A pair is posted only when both the page list and the settings are non-null.
        emitSource(pageLiveData.combine(workloadSettings) { list, setting ->
            if (list != null && setting != null) {
                postValue(list to setting)
            }
        })
    }

    private var pagingLiveData: PagingLiveData<FullWorkloadRecord>? = null

    /**
     * This is the total page count reported by the last loaded page. It starts at 1 and is
     * refreshed from page_count on each successful load.
     */
    private var pageCount = 1

    val footerState = EventLiveData<EdgeState>()
    val loadingState = EventLiveData<LoadingState>()
    override suspend fun getProperties(): List<Property> = arrayListOf(
        WorkloadProperty("project_id", R.string.project.stringRes(), PropertyType.SELECT.value)
    )

    /**
     * Sets originActionData with no conditions, AND logic, the register_date field and this week's
     * range. It then returns a copy with a freshly computed range and also posts that copy to
     * actionData.
     */
    override fun init(): WorkloadActionData? {
        val properties = emptyList<Condition>()
        val conditionLogic = ConditionLogic.AND
        val currentWeekRange = getCurrentWeekRange()
        originActionData = WorkloadActionData(
            properties, conditionLogic, "register_date", -1, "",
            WorkloadRange(currentWeekRange.first, currentWeekRange.second)
        )

        val newWeekRange = getCurrentWeekRange()
        return originActionData?.copy(range = WorkloadRange(newWeekRange.first, newWeekRange.second))?.also {
            actionData.postValue(it)
        }
    }

    /**
     * The loading indicator is set and the footer reset to SUCCESS before the new source is built.
     */
    override fun requestByNewActionData(newActionData: WorkloadActionData) {
        authScope.launch {
            loadingState.update(LoadingState.LOADING)
            footerState.update(EdgeState.SUCCESS)
            pagingLiveData = WorkloadRepository.getMineWorkloadLogs(newActionData, sourceLiveData)
        }
    }

    fun onLoadMore() {
        // With no source or on page 1, a load is always attempted. For example, index 3 with
        // pageCount 3 skips straight to NO_MORE, while index 2 with pageCount 3 loads.
        val index = pagingLiveData?.currentPageIndex ?: 1
        if (index == 1 || index < pageCount) {
            footerState.update(EdgeState.LOADING)
            authScope.launch {
                val result = try {
                    pagingLiveData?.nextPage()
                } catch (e: Exception) {
                    // On failure the footer shows the failed row, which loads the page again on a tap
                    footerState.update(EdgeState.FAILED)
                    return@launch
                }
                if (result != null) {
                    footerState.update(EdgeState.SUCCESS)
                    Parser(ParserData(JsonDsl(), result.data)).apply {
                        // A missing page_count falls back to 1.
                        pageCount = operation.directReturn("page_count") ?: 1
                        // An empty value array marks the end even when page_count suggests more
                        // pages.
                        compareTo("value") { v ->
                            if ((v as? JSONArray)?.length() == 0) {
                                footerState.update(EdgeState.NO_MORE)
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when index is above 1 and not below pageCount.
            footerState.update(EdgeState.NO_MORE)
        }
    }
}
