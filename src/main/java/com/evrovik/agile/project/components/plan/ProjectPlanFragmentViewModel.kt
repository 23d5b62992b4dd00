/*
 * Backs a project plan list: a paged work-item source is built for this project and component, its
 * pages are forwarded into a mediator list, and later pages load on demand while footer states are
 * emitted. The recycler-view behaviour is delegated to a default instance found by reflection
 * while the view model is constructed. The paging source is stored once its liveData block runs,
 * and onLoadMore pages through it, taking the page count from each loaded page.
 */
package com.evrovik.agile.project.components.plan

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.property.filter.ConditionLogic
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
import org.json.JSONArray
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // With no companion object the chain yields null and control falls through to the exception.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The first annotated match wins, and it is called with the companion instance as
                // receiver.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Because the delegate is built in the class header, this failure surfaces from the
    // ProjectPlanFragmentViewModel constructor.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class ProjectPlanFragmentViewModel(
    projectViewModel: ProjectViewModel,
    internal val projectId: String,
    internal val componentKey: String,
    internal val componentId: String
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * Stays empty until a nextPage response is parsed, so the last-page check falls back to 1
     * until then.
     */
    private val pageCount = Var<Int>()
    private val pagingLiveData = Var<PagingLiveData<InheritWorkItemWithProps>>()
    internal val openedWorkItemIdSet = hashSetOf<String>()
    val footerState = EventLiveData<EdgeState>()
    val loadingState = EventLiveData<LoadingState>()
    /**
     * Written when the location lambda in init runs; the lambda in sourceLiveData reads it and
     * falls back to WorkItemLocation.EMPTY while it is unset.
     */
    internal val location = Var<WorkItemLocation>()
    private val sourceLiveData = liveData(authScope.coroutineContext) {
        emitSource(
            AgileRepository.fetchInheritedWorkItems({
                location.value ?: WorkItemLocation.EMPTY
            })
        )
    }.mutable()
    val inheritWorkItemWithPropsList = MediatorLiveData<List<InheritWorkItemWithProps>>()

    init {
        init()
    }

    private fun init() {
        sourceLiveData.apply {
            // A liveData builder only runs while it is active, so this block starts once
            // inheritWorkItemWithPropsList has an active observer.
            val newSource = liveData(authScope.coroutineContext) {
                val pagingLiveData = AgileRepository.getWorkItemsByScene(this@apply, {
                    WorkItemLocation(
                        projectId,
                        componentKey,
                        componentId,
                        "",
                        listOf(),
                        ConditionLogic.AND,
                        0,
                        "",
                        "",
                        1,
                        "",
                        ""
                    ).apply {
                        location.value = this
                    }
                }, { _, _ -> })
                // Stored so onLoadMore can request further pages; until then onLoadMore's nextPage
                // call is skipped by the null-safe chain.
                this@ProjectPlanFragmentViewModel.pagingLiveData.value = pagingLiveData
                emitSource(pagingLiveData)
            }
            inheritWorkItemWithPropsList.addSource(newSource) { list ->
                inheritWorkItemWithPropsList.postValue(list)
            }
        }
    }

    fun onLoadMore() {
        val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0
        // Page index 0 always loads. With pageCount 3, index 2 gives 2 + 1 >= 3, so NO_MORE is
        // shown and no request is made. The elvis binds tighter than >=, so an unset count
        // compares against 1.
        if (currentPageIndex != 0 && currentPageIndex + 1 >= pageCount.value ?: 1) {
            // 最后一页
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                pagingLiveData.value?.nextPage()?.apply {
                    footerState.update(EdgeState.SUCCESS)
                    val parser = Parser(ParserData(JsonDsl(), data))
                    // Refreshed from each loaded page, so the next onLoadMore check uses the
                    // latest "page_count".
                    pageCount.value = parser.operation.directReturn("page_count", Int::class)
                    // A successful page whose "value" is an empty array replaces SUCCESS with
                    // NO_MORE.
                    with(parser) {
                        "value".compareTo { value ->
                            if (value is JSONArray && value.length() == 0) {
                                // 无数据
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
}
