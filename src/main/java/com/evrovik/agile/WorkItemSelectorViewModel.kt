/*
 * Presents pageable work items for selection and tracks which ones the user has picked. Item lists
 * come from a paging helper whose fetches ask an adapter, looked up by uuid, for data using a
 * query built from the current menu and keyword. Selected ids live in an ordered set that is
 * replaced, never mutated, on each change and combined with the item list for display. Recycler
 * behaviour is delegated to a default implementation located by reflection.
 */
package com.evrovik.agile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.tools.SortPagingViewModelHelper
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Finds the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it to obtain the default implementation.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans every companion function and stops at the first one carrying the annotation whose
    // return type fits.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver that a member function call
                // needs.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when no companion function matches, so constructing the view model fails.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The delegate is resolved once per instance, during construction.
 */
class WorkItemSelectorViewModel(private val uuid: String) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    private var _keyword: String? = null

    val menu = MutableLiveData(MenuType.RECENT_BROWSED)

    /**
     * Looked up on first use, so a missing uuid entry throws only when paging first runs.
     */
    val selectorAdapter by lazy {
        workItemSelectorMap[uuid]
            ?: throw Exception("can not find selectorAdapter in workItemSelectorMap with key $uuid")
    }

    private val pagingHelper = SortPagingViewModelHelper<WorkItemWithProps>(authScope)

    val footerState = pagingHelper.footerState

    val loadingState = pagingHelper.loadingState

    val workItemWithProps: LiveData<List<WorkItemWithProps>> = liveData(authScope.coroutineContext) {
        emitSource(pagingHelper.liveData)
    }

    val selectedIds = MutableLiveData<LinkedHashSet<String>>(LinkedHashSet())

    /**
     * The pair is posted only after both sources hold non-null values.
     */
    val workItemsWithSelected =
        combine(workItemWithProps, selectedIds) { workItems: List<WorkItemWithProps>?, selectedIds: LinkedHashSet<String>? ->
            workItems?.let { selectedIds?.let { postValue(workItems to selectedIds) } }
        }

    private fun getKeyword() = _keyword

    /**
     * Copies into a fresh set so observers receive a new instance; an id already present keeps its
     * original position.
     */
    fun addSelectedWorkItem(workItemId: String) {
        LinkedHashSet<String>().run {
            addAll(selectedIds.value ?: emptyList())
            add(workItemId)
            selectedIds.postValue(this)
        }
    }

    /**
     * Rebuilds the set without the id; if nothing is selected yet, an empty set is posted.
     */
    fun removeSelectedWorkItem(workItemId: String) {
        LinkedHashSet<String>().run {
            selectedIds.value?.forEach {
                if (workItemId != it) {
                    add(it)
                }
            }
            selectedIds.postValue(this)
        }
    }

    /**
     * Replaces any earlier selection with just this id.
     */
    fun setSingleWorkItem(workItemId: String) {
        LinkedHashSet<String>().run {
            add(workItemId)
            selectedIds.postValue(this)
        }
    }

    fun getWorkItems() {
        pagingHelper.getNewData {
            // The keyword is read when the fetch runs, so setKeyword only affects the next call
            // here.
            selectorAdapter.requestWorkItems(getRequestWorkItemQuery(menu.value!!, getKeyword()))
        }
    }

    /**
     * With menu RECENT_BROWSED and keyword "abc", the map holds menu "all", ps 20, the two keyword
     * entries and both scopes; "menu" keeps its first position.
     */
    private fun getRequestWorkItemQuery(menu: MenuType, keyword: String? = null) = linkedMapOf<String, Any>(
        "menu" to menu.value,
        "ps" to 20
    ).apply {
        if (keyword != null) {
            this["keywords"] = keyword
            this["view[search][keywords]"] = keyword
            this["view[search][scopes][0]"] = "identifier"
            this["view[search][scopes][1]"] = "title"
            this["menu"] = "all"
        }
    }

    fun setKeyword(keyword: String?) {
        this._keyword = keyword
    }

    fun onLoadMore() {
        pagingHelper.onLoadMore()
    }

    override fun onCleared() {
        super.onCleared()
        // Drops this instance's adapter entry so the shared map does not keep it after clearing.
        workItemSelectorMap.remove(uuid)
    }
}
