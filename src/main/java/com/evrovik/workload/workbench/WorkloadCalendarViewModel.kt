/*
 * Loads the current user's workload report for a date range and pairs it with the workload setting
 * for display. The first observer of responseWithSetting starts the response block, which calls
 * init to build and post the current-week action data, then fetches that week's report. Later
 * range or filter changes arrive through requestByNewActionData, which fetches again and posts
 * into the same response. responseWithSetting emits only once both a report and a setting exist.
 * The RecyclerViewViewModel members are forwarded to an instance found by reflection when the view
 * model is built.
 */
package com.evrovik.workload.workbench

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.network.Response
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.getCurrentWeekRange
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.stringRes
import com.evrovik.workload.R
import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.model.data.WorkloadProperty
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.workloadSettingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.combine
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default-annotated factory on RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // A class without a companion object gives null here, so the loop is skipped and the function
    // throws.
    val functions = kClass.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                // The first annotated function whose return type fits is used, so the order in
                // which reflection lists the functions decides between two matches.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    // The companion instance is passed as the only argument, the receiver, so a
                    // factory that takes further parameters would make call throw.
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class WorkloadCalendarViewModel : WorkloadActionViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    override val savedActionDataKey: Preferences.Key<String> = stringPreferencesKey("workloadCalendar")

    /**
     * Tied to authScope, the same scope that the report requests below run in.
     */
    private val workloadSettings = workloadSettingLiveData(authScope)
    /**
     * Runs only once observed; if init() yields no action data, nothing is emitted and the
     * combined data stays empty. The week's report is dropped when a range or filter was chosen
     * while it loaded (actionData no longer holds its data): the chosen report stands.
     */
    private val response = liveData(context = authScope.coroutineContext) {
        val data = init() ?: return@liveData
        val report = WorkloadRepository.getWorkloadMyInsightReportByWorkItem(data)
        // Switching to Main makes the read of actionData.value and the emit happen on the main
        // thread. The check uses equals, so action data equal to this one still lets the report
        // through.
        withContext(Dispatchers.Main) { if (actionData.value == data) emit(report) }
    }.mutable()

    val responseWithSetting: MediatorLiveData<Pair<Response, WorkloadSetting>> =
        combine(response, workloadSettings) { response, setting ->
            if (response != null && setting != null) {
                // A null on either side holds back the pair. After both have arrived, each new
                // report or setting posts a fresh pair.
                postValue(response to setting)
            }
        }

    /**
     * Only LOADING is set in this class.
     */
    val loadingState = EventLiveData<LoadingState>()

    private var requestJob: Job? = null

    override fun requestByNewActionData(newActionData: WorkloadActionData) {
        // Cancelling the last job keeps a slower, older request from overwriting the report for
        // newer action data.
        requestJob?.cancel()
        requestJob = authScope.launch {
            loadingState.update(LoadingState.LOADING)
            val report = WorkloadRepository.getWorkloadMyInsightReportByWorkItem(newActionData)
            // Throws if a newer request cancelled this job while the fetch ran, so a stale report
            // is never posted.
            ensureActive()
            // mutable() on response is what lets this post into the LiveData that the initial load
            // also feeds.
            response.postValue(report)
        }
    }

    override fun init(): WorkloadActionData? {
        // The field name matches the synthetic property that getProperties adds first.
        originActionData = WorkloadActionData(
            emptyList(),
            ConditionLogic.AND,
            "man_hour_per_dimension_entity",
            -1,
            "",
            getCurrentWeekRange().let { WorkloadRange(it.first, it.second) }
        )
        // This copy gets a freshly computed week range. postValue sets actionData only later on
        // the main thread, and data is returned so the response block can compare against it.
        return originActionData?.let {
            val data = it.copy(range = getCurrentWeekRange().let { range ->
                WorkloadRange(
                    range.first,
                    range.second
                )
            })
            actionData.postValue(data)
            data
        }
    }

    override suspend fun getProperties(): List<Property> {
        return mutableListOf<Property>().apply {
            add(
                WorkloadProperty(
                    "man_hour_per_dimension_entity",
                    stringRes(R.string.workload_record_total_man_hour),
                    PropertyType.NUMBER.value
                )
            )
            // The synthetic total-man-hour property always comes before the repository's query
            // properties.
            addAll(WorkloadRepository.getQueryProperties())
        }
    }
}
