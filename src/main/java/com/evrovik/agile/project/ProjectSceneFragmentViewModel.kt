/*
 * Backs a paged list of work items for one scene of a project component. The list LiveData looks
 * up the scene's location, prefers saved action data over it, and gets a paging source from the
 * repository. That source is kept in pagingLiveData so onLoadMore can fetch further pages, and
 * each page's page_count and value fields set the footer state. requestByNewActionData replaces
 * the paging source for a new location. Recycler view state is forwarded to a default
 * implementation found by reflection, and property metadata is loaded into a list when the model
 * is created.
 */
package com.evrovik.agile.project

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.project.action.ProjectActionViewModel
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.network.Response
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * The four ids pick out one scene and also build the preferences key for its saved action data.
 */
class ProjectSceneFragmentViewModel(
    private val projectId: String,
    private val componentKey: String,
    private val componentId: String,
    private val sceneId: String
) : ProjectActionViewModel(), RecyclerViewViewModel {

    /**
     * Both the initial load and requestByNewActionData overwrite this from the repository's
     * response callback.
     */
    private var savedResponse: Response? = null

    // Resolves the @Default factory declared on the RecyclerViewViewModel companion
    private val delegate: RecyclerViewViewModel = run {
        // The first companion function that carries @Default and returns a RecyclerViewViewModel
        // subtype wins; it is called with the companion instance as its receiver argument.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        // Reached only when no companion function matches, so the view model cannot be built
        // without such a factory.
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    internal val pagingLiveData = Var<PagingLiveData<InheritWorkItemWithProps>>()

    internal val pageCount = Var<Int>()

    /**
     * The ids are joined with underscores, so projectId "p1", componentKey "k", componentId "c1"
     * and sceneId "s2" give "p1_k_c1_s2", a separate key per scene.
     */
    override val savedActionDataKey: Preferences.Key<String> =
        stringPreferencesKey("${projectId}_${componentKey}_${componentId}_${sceneId}")

    internal val openedWorkItemIdSet = HashSet<String>()

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states

    @Deprecated("")
    private val properties = mutableListOf<Property>()

    val footerState: EventLiveData<EdgeState> = EventLiveData<EdgeState>()
    val loadingState: EventLiveData<LoadingState> = EventLiveData<LoadingState>()

    init {
        // This runs asynchronously, so properties stays empty until the repository call returns
        // and filter sees no entries before then.
        getAuthScope().launch {
            properties.clear()
            properties.addAll(
                AgileRepository.saveProjectPropertiesMetadata(projectId, componentKey, componentId)
            )
        }
    }

    fun onLoadMore() {
        // A page is requested while the index is 0 or the next index is below the page count. With
        // index 1 and pageCount 3, 2 < 3 loads; with index 2, 3 < 3 gives NO_MORE. A null
        // pageCount counts as 1, so before the first count arrives only index 0 passes.
        if ((pagingLiveData.value?.currentPageIndex ?: 0) == 0 || (pagingLiveData.value?.currentPageIndex
                ?: 0) + 1 < (pageCount.value ?: 1)
        ) {
            footerState.update(EdgeState.LOADING)
            getAuthScope().launch {
                try {
                    val pagingData = pagingLiveData.value ?: return@launch
                    // A null next page skips the whole block, so no footer update follows the
                    // LOADING state.
                    pagingData.nextPage()?.apply {
                        footerState.update(EdgeState.SUCCESS)
                        val parser = Parser(ParserData(JsonDsl(), data))
                        // Sets the bound that the check in onLoadMore uses on the next call.
                        pageCount.value = parser.operation.directReturn("page_count", Int::class)
                        with(parser) {
                            "value".compareTo { value ->
                                if ((value as? JSONArray)?.length() == 0) {
                                    // An empty "value" array marks the last page and replaces the
                                    // SUCCESS state set above.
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
        } else {
            footerState.update(EdgeState.NO_MORE)
        }
    }

    private val sourceLiveData = liveData(getAuthScope().coroutineContext) {
        emitSource(
            AgileRepository.fetchInheritedWorkItems {
                // The lambda reads location each time the repository calls it and falls back to
                // the empty location when none is set.
                location.value ?: WorkItemLocation.EMPTY
            }
        )
    }.mutable()

    val inheritWorkItemWithPropsList: LiveData<List<InheritWorkItemWithProps>> =
        liveData<List<InheritWorkItemWithProps>>(getAuthScope().coroutineContext) {
            val alWorkItemLocation =
                AgileRepository.getLocationByScene(
                    projectId,
                    componentKey,
                    componentId,
                    sceneId,
                    ""
                )
            (savedActionData ?: alWorkItemLocation)?.let { initializedLocation ->
                AgileRepository.getWorkItemsByScene(
                    sourceLiveData,
                    { location.value ?: initializedLocation },
                    { conditions, conditionLogic ->
                        saveConditionsWithData(alWorkItemLocation, conditions, conditionLogic)
                    },
                    { response ->
                        savedResponse = response
                    }
                ).let {
                    // Stored so that onLoadMore pages through the same source that feeds this
                    // list.
                    pagingLiveData.value = it
                    emitSource(it)
                }
            }
        }.distinctUntilChanged()


    /**
     * The new source gets a fixed location and a condition callback that does nothing, so
     * conditions are not saved on this path.
     */
    override fun requestByNewActionData(newActionData: WorkItemLocation) {
        getAuthScope().launch {
            loadingState.update(LoadingState.LOADING)
            pagingLiveData.value = AgileRepository.getWorkItemsByScene(
                sourceLiveData,
                { newActionData },
                { _, _ ->
                },
                { response ->
                    savedResponse = response
                }
            )
        }
    }

    /**
     * Fetches the metadata again on each call instead of reading the list filled in init.
     */
    override suspend fun getProperties(): List<Property> {
        return AgileRepository.saveProjectPropertiesMetadata(projectId, componentKey, componentId)

    }

    fun filter() {
        getAuthScope().launch(Dispatchers.Default) {
            val list = mutableListOf<Option>().apply {
                // If no property has the key "priority", an empty id and a null style are passed
                // on. This runs on Dispatchers.Default.
                val property = properties.find { item -> item.key == "priority" }
                addAll(
                    AgileRepository.fetchPropertyOptions(
                        property?.id.orEmpty(),
                        property?.optionStyle
                    )
                )
            }
        }
    }
}
