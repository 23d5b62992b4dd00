/*
 * View model for a project table: it resolves a work-item location from saved action data or the
 * scene default, and exposes paged work items for it. The shared sourceLiveData feeds the paging
 * built from AgileRepository. onLoadMore steps that paging forward and reports progress through
 * footerState. requestByNewActionData swaps in a new paging object for a new location. The
 * RecyclerViewViewModel behaviour is delegated to an instance found by reflection.
 */
package com.evrovik.agile.project.components.table

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.project.action.ProjectActionViewModel
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Property
import com.evrovik.base.tools.mutable
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlinx.coroutines.launch

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import org.json.JSONArray

class ProjectTableViewModel(
    private val projectId: String,
    private val componentKey: String,
    private val componentId: String,
    private val sceneId: String,
) : ProjectActionViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * Set only once a paging object exists, so onLoadMore does nothing until workItemWithPropsList
     * or requestByNewActionData has produced one.
     */
    private val pagingLiveData = Var<PagingLiveData<WorkItemWithProps>>()
    /**
     * Stays unset until the first nextPage response, so the end check falls back to 1 page.
     */
    private val pageCount = Var<Int>()

    val footerState = EventLiveData<EdgeState>()
    val loadingState = EventLiveData<LoadingState>()

    /**
     * Both paging builds share this source; its fetch lambda reads location when it runs and falls
     * back to WorkItemLocation.EMPTY.
     */
    private val sourceLiveData: MutableLiveData<List<WorkItemWithProps>> =
        liveData<List<WorkItemWithProps>>(authScope.coroutineContext) {
            emitSource(
                AgileRepository.fetchWorkItems {
                    location.value ?: WorkItemLocation.EMPTY
                }
            )
        }.mutable()
    /**
     * Emits nothing if neither saved action data nor the scene default location exists. The
     * conditions callback saves filters against the default location, not the saved one.
     */
    val workItemWithPropsList: LiveData<List<WorkItemWithProps>> =
        liveData<List<WorkItemWithProps>>(authScope.coroutineContext) {
            val defaultLocation = AgileRepository.getLocationByScene(
                projectId,
                componentKey,
                componentId,
                sceneId,
                ""
            )
            (savedActionData ?: defaultLocation)?.let { initializedLocation ->
                val pagingData = AgileRepository.getWaterfallTableWorkItemsByScene(
                    sourceLiveData,
                    { location.value ?: initializedLocation }
                ) { conditions, logicValue ->
                    saveConditionsWithData(
                        defaultLocation,
                        conditions,
                        logicValue
                    )
                }
                // Kept so onLoadMore can call nextPage on the same paging object the UI observes.
                pagingLiveData.value = pagingData
                emitSource(pagingData)
            }
        }

    fun onLoadMore() {
        //非首页且下一页已超出总页数时，提示没有更多了
        val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0
        // The first page always loads. For example, index 2 with pageCount 3 gives 3 >= 3, so
        // NO_MORE is shown without a request.
        if (currentPageIndex != 0 && currentPageIndex + 1 >= (pageCount.value ?: 1)) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                pagingLiveData.value?.let {
                    it.nextPage()?.let {
                        footerState.update(EdgeState.SUCCESS)
                        val pipe = Parser(ParserData(JsonDsl(), it.data))
                        // Refreshes the bound used by the end check above from the response's
                        // page_count field.
                        pageCount.value = pipe.operation.directReturn("page_count", Int::class)
                        pipe.compareTo("value") {
                            // An empty value array also ends paging, even when page_count has not
                            // been reached.
                            if (it is JSONArray && it.length() == 0) {
                                //返回空列表说明没有更多了
                                footerState.update(EdgeState.NO_MORE)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }
    }

    /**
     * Built from all four ids, so each project, component and scene keeps its own saved action
     * data.
     */
    override val savedActionDataKey =
        stringPreferencesKey("${projectId}_${componentKey}_${componentId}_${sceneId}")

    override fun requestByNewActionData(newActionData: WorkItemLocation) {
        loadingState.update(LoadingState.LOADING)
        authScope.launch {
            // Replacing the paging object makes later onLoadMore calls page the new location.
            // Condition saving is ignored here.
            pagingLiveData.value =
                AgileRepository.getWaterfallTableWorkItemsByScene(
                    sourceLiveData,
                    { newActionData }) { _, _ -> }
        }
    }

    override suspend fun getProperties(): List<Property> =
        AgileRepository.saveProjectPropertiesMetadata(
            projectId,
            componentKey,
            componentId
        )
}

// Looks up the companion function annotated with @Default that provides the default RecyclerViewViewModel.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Takes the first companion function annotated @Default whose return type is a
    // RecyclerViewViewModel subtype.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver of the call.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Thrown during ProjectTableViewModel construction, because the delegate is built then, when
    // no companion or matching function exists.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
