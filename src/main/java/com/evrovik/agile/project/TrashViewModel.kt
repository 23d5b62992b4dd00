/*
 * Backs a project's trash list: it builds the trash location, either the saved one or a
 * title-sorted default, asks AgileRepository for a paging source and exposes its pages as
 * workItems. onLoadMore pulls further pages from the stored paging source and uses page_count and
 * the returned value array to decide when paging ends, reporting progress through footerState.
 * requestByNewActionData swaps in a paging source fixed to a new location. List view state comes
 * from a RecyclerViewViewModel found by reflection at construction.
 */
package com.evrovik.agile.project

import androidx.datastore.preferences.core.Preferences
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
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONArray

class TrashViewModel(private val projectId: String) : ProjectActionViewModel(), RecyclerViewViewModel {

    /**
     * Null until the workItems builder runs; while it is null, onLoadMore only sets the footer to
     * LOADING.
     */
    private var pagingLiveData: PagingLiveData<WorkItemWithProps>? = null

    /**
     * Keyed by projectId so each project's trash keeps its own saved location.
     */
    override val savedActionDataKey: Preferences.Key<String> = stringPreferencesKey("trash_$projectId")

    private val delegate = findDefaultRecyclerViewModel()

    val footerState = EventLiveData<EdgeState>()

    val loadingState = EventLiveData<LoadingState>()
    /**
     * Starts at 1 and is overwritten by page_count from each page response, or by 0 when that
     * field is absent.
     */
    private var pageCount = 1

    /**
     * The lambda is read at fetch time, so each fetch uses the current location, or
     * WorkItemLocation.EMPTY when none is set.
     */
    private val sourceLiveData: MutableLiveData<List<WorkItemWithProps>> = liveData(authScope.coroutineContext) {
        emitSource(AgileRepository.fetchWorkItems({ this@TrashViewModel.location.value ?: WorkItemLocation.EMPTY }))
    }.mutable()

    val workItems: LiveData<List<WorkItemWithProps>> = liveData(authScope.coroutineContext) {
        val initializedLocation = WorkItemLocation.EMPTY.copy(
            projectId = this@TrashViewModel.projectId,
            sceneId = WorkItemLocation.TRASH_SCENE,
            sortBy = "title",
            sortType = 1
        )
        originActionData = initializedLocation
        val location = savedActionData ?: initializedLocation

        // postValue lands later on the main thread, so the lambda below falls back to the local
        // location until then.
        this@TrashViewModel.location.postValue(location)

        val pagingLiveData = AgileRepository.getTrashWorkItems(sourceLiveData = sourceLiveData, workItemLocation = {
            this@TrashViewModel.location.value ?: location
        })

        this@TrashViewModel.pagingLiveData = pagingLiveData

        emitSource(pagingLiveData)
    }

    override suspend fun getProperties(): List<Property> {
        return AgileRepository.saveProjectPropertiesMetadataForTrash(projectId)
    }

    override fun requestByNewActionData(newActionData: WorkItemLocation) {
        loadingState.update(LoadingState.LOADING)
        authScope.launch {
            // Only the stored source is replaced, so later onLoadMore calls page through the
            // source fixed to newActionData.
            pagingLiveData = AgileRepository.getTrashWorkItems(sourceLiveData, { newActionData })
        }
    }

    fun onLoadMore() {
        // Page index 0 always loads on. Otherwise, index 2 with pageCount 3 gives 3 >= 3, and the
        // footer shows NO_MORE without any request.
        if ((pagingLiveData?.currentPageIndex ?: 0) != 0 && (pagingLiveData?.currentPageIndex
                ?: 0) + 1 >= pageCount
        ) {
            footerState.update(EdgeState.NO_MORE)
            return
        }

        footerState.update(EdgeState.LOADING)

        authScope.launch {
            val data = pagingLiveData ?: return@launch
            try {
                val response = data.nextPage()
                response?.let {
                    footerState.update(EdgeState.SUCCESS)
                    Parser(ParserData(JsonDsl(), it.data)).apply {
                        pageCount =
                            directReturn<Int>("page_count") ?: 0

                        "value".compareTo { array ->
                            if (array is JSONArray) {
                                // An empty value array also ends paging, even when page_count
                                // would allow more pages.
                                if (array.length() == 0) {
                                    footerState.update(EdgeState.NO_MORE)
                                }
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

    // Calls the @Default factory declared in RecyclerViewViewModel's companion object
    private fun findDefaultRecyclerViewModel(): RecyclerViewViewModel {
        return RecyclerViewViewModel::class.run {
            // A function qualifies only with a @Default annotation and a return type that is a
            // subtype of RecyclerViewViewModel. The first match is called on the companion
            // instance.
            companionObject?.functions?.find { function ->
                function.annotations.any { it.annotationClass == Default::class && function.returnType.isSubtypeOf(createType()) }
            }?.let { it.call(companionObjectInstance) as RecyclerViewViewModel }
                ?: throw Exception("cannot find default by $qualifiedName")
        }
    }

    /**
     * groupOpened and states are read from the delegate on each access, so their values live
     * there.
     */
    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states
}
