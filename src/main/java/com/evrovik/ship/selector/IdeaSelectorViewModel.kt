/*
 * Backs a paged idea picker. The list delegate comes from a reflected default factory. getIdeas
 * builds a paging source whose loader asks the adapter for a page under the current filter,
 * records page_count, and posts old plus new ideas to ideas. onLoadMore checks the page index
 * against page_count, fetches the next page and drives footerState. The adapter is looked up in
 * ideaSelectorMap by uuid and removed from it when the ViewModel is cleared.
 */
package com.evrovik.ship.selector

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.Response
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the @Default factory function in the companion object of [RecyclerViewViewModel]
 * and returns the instance it creates.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans the companion's functions for one marked @Default whose return type fits
    // RecyclerViewViewModel, and calls the first match with the companion as receiver.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached only when no function matches, so building IdeaSelectorViewModel then fails.
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

/**
 * The delegate is resolved once, during construction.
 */
class IdeaSelectorViewModel(private val uuid: String) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    private var pagingLiveData: PagingLiveData<IdeaWithProps>? = null
    val selectedIdeaMap = HashMap<String, String>()
    /**
     * Total page count from the latest response; it stays null until a page has been parsed.
     */
    private val pageCount = Var<Int>()
    val footerState = EventLiveData<EdgeState>()
    val currentFilterConfig = MutableLiveData<IdeasRequest>()

    /**
     * If no adapter is registered under uuid, the fallback's callback returns an empty Response.
     */
    private val adapter: IdeaSelectorAdapter by lazy {
        ideaSelectorMap[uuid] ?: IdeaSelectorAdapter({}) { _, _ -> Response() }
    }

    init {
        updateCurrentFilterConfig()
    }

    val ideas = MediatorLiveData<List<IdeaWithProps>>()

    fun getIdeas() {
        // Detaching the previous source stops ideas from following an outdated paging chain after
        // a new query.
        pagingLiveData?.let { ideas.removeSource(it) }
        pagingLiveData = pagingLiveData { page, oldIdeas ->
            val response = adapter.getIdeasCallback(currentFilterConfig.value ?: IdeasRequest(), page)
            val newIdeas = arrayListOf<IdeaWithProps>().also { ideaWithPropsList ->
                pageCount.value = Parser(ParserData(JsonDsl(), response.data))
                    .operation
                    .directReturn("page_count", Int::class)
                val fullIdeas = responseDataToFullIdeas(response.data, "idea_selector")
                ideaWithPropsList.addAll(fullIdeas.map { IdeaWithProps(it.idea, it.properties) })
            }
            // Pages accumulate: 20 held plus 20 fetched posts 40.
            val ideaWithPropsList = arrayListOf<IdeaWithProps>().apply {
                addAll(oldIdeas.value.orEmpty())
                addAll(newIdeas)
            }
            oldIdeas.postValue(ideaWithPropsList)
            response
        }
        // The non-null assertion holds because pagingLiveData was just assigned.
        ideas.addSource(pagingLiveData!!, ideas::postValue)
    }

    fun updateCurrentFilterConfig(filterRequest: IdeasRequest? = null) {
        currentFilterConfig.value = (filterRequest ?: IdeasRequest())
        footerState.update(EdgeState.SUCCESS)   //重置列表到初始状态
    }

    fun onLoadMore() {
        // Index 1 with 3 pages gives 2 >= 3, so it loads; index 2 gives 3 >= 3, so NO_MORE. Before
        // getIdeas, 0 + 1 >= 1 also yields NO_MORE.
        val isLastPage = (pagingLiveData?.currentPageIndex ?: 0) + 1 >= (pageCount.value ?: 1)
        if (isLastPage) {
            footerState.update(EdgeState.NO_MORE)
        } else {
            footerState.update(EdgeState.LOADING)
            authScope.launch {
                try {
                    val response = pagingLiveData?.nextPage() ?: return@launch
                    footerState.update(EdgeState.SUCCESS)
                    val parser = Parser(ParserData(JsonDsl(), response.data))
                    pageCount.value = parser.operation.directReturn("page_count", Int::class)
                    // An empty value array replaces the SUCCESS footer set above with NO_MORE.
                    parser.compareTo("value") { value ->
                        if ((value as? JSONArray)?.length() == 0) {
                            footerState.update(EdgeState.NO_MORE)
                        }
                    }
                } catch (e: Exception) {
                    // a failed next page shows the failed footer, which loads the page again on a tap
                    footerState.update(EdgeState.FAILED)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops this uuid's adapter so the shared map no longer holds it.
        ideaSelectorMap.remove(uuid)
    }
}
