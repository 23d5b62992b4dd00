/*
 * Supplies a sprint's work items to a paged list, forwarding list group and state handling to a
 * delegate found by reflection. workItems picks a saved location or the sprint's origin location,
 * posts it to the inherited location, and emits the repository's paging source, which it also
 * keeps in pagingLiveData. onLoadMore pages through that stored source and records the reported
 * page count, and requestByNewActionData replaces it for a new location. footerState and
 * loadingState report progress as events.
 */
package com.evrovik.agile.project.components.sprint

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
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
import com.elnonia.ui.recyclerview.States
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlin.jvm.annotationClass
import kotlinx.coroutines.launch
import org.json.JSONArray

class SprintWorkItemsViewModel(private val projectId: String, private val sprintId: String) : ProjectActionViewModel(), RecyclerViewViewModel {
    // Resolves the @Default factory declared on RecyclerViewViewModel's companion object
    private val delegate: RecyclerViewViewModel = run {
        // Takes the first companion function that carries the Default annotation and returns a
        // RecyclerViewViewModel subtype, calling it with the companion instance as receiver.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }
    /**
     * Set by workItems and replaced by requestByNewActionData; onLoadMore reads both holders.
     */
    private val pagingLiveData = Var<PagingLiveData<InheritWorkItemWithProps>>()
    private val pageCount = Var<Int>()

    internal val openedWorkItemIdSet = HashSet<String>()

    /**
     * Group open state and list states come straight from the delegate.
     */
    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened
    override val states: States get() = delegate.states

    val footerState = EventLiveData<EdgeState>()
    val loadingState = EventLiveData<LoadingState>()

    /**
     * Keying saved action data by sprint id keeps a separate saved location per sprint.
     */
    override val savedActionDataKey: Preferences.Key<String> = stringPreferencesKey(sprintId)

    private val sourceLiveData = liveData(authScope.coroutineContext) {
        // The lambda reads location on each fetch and uses EMPTY while it is still null.
        emitSource(AgileRepository.fetchInheritedWorkItems { location.value ?: WorkItemLocation.EMPTY })
    }.mutable()

    val workItems = liveData(authScope.coroutineContext) {
        // The origin is recorded before the saved value is checked, so saved data takes
        // precedence; if both are null nothing is emitted.
        val originLocation = locationForSprint(sprintId)
        originActionData = originLocation
        val startLocation = savedActionData ?: originLocation
        startLocation?.let {
            location.postValue(it)
            // postValue is applied later, so the location lambda falls back to the start location
            // until the posted value arrives.
            AgileRepository.getWorkItemsBySprint(
                sourceLiveData,
                { location.value ?: it },
                { _, _ -> },
            ).let {
                pagingLiveData.value = it
                emitSource(it)
            }
        }
    }

    fun onLoadMore() {
        val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0
        // Page index 0 always loads. With pageCount 3 and current index 2, 2 + 1 >= 3 gives
        // NO_MORE. An unknown count is treated as 1.
        if (currentPageIndex != 0 && currentPageIndex + 1 >= (pageCount.value ?: 1)) {
            footerState.update(EdgeState.NO_MORE)
            return
        }

        footerState.update(EdgeState.LOADING)

        authScope.launch {
            try {
                // Ends with no request when workItems has not yet stored a paging source.
                val response = pagingLiveData.value?.nextPage() ?: return@launch
                footerState.update(EdgeState.SUCCESS)
                Parser(ParserData(JsonDsl(), response.data)).apply {
                    // The page_count from each response sets the bound that the check above uses.
                    pageCount.value = operation.directReturn("page_count", Int::class)
                    "value".compareTo {
                        val array = it as? JSONArray
                        // An empty value array means there are no further items to page.
                        if (array != null && array.length() == 0) {
                            footerState.update(EdgeState.NO_MORE)
                        }
                    }

                }
            } catch (e: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }
    }

    override suspend fun getProperties(): List<Property> {
        return AgileRepository.saveProjectPropertiesMetadataForSprint(projectId, sprintId)
    }

    override fun requestByNewActionData(newLocation: WorkItemLocation) {
        loadingState.update(LoadingState.LOADING)
        authScope.launch {
            // Builds a paging source fixed to newLocation; storing it makes later onLoadMore calls
            // page from this location.
            AgileRepository.getWorkItemsBySprint(
                sourceLiveData,
                { newLocation },
                { _, _ -> },
            ).also {
                pagingLiveData.value = it
            }
        }
    }
}
