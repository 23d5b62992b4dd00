/*
 * Builds the state for a sprint list screen. A reflective lookup picks the RecyclerViewViewModel
 * that SprintsViewModel delegates to. The sprints liveData asks AgileRepository for sprints by
 * status, emits the returned paging source and stores it in pagingLiveData. onLoadMore reads that
 * stored source to fetch the next page, keeps the parsed page_count in pageCount and reports
 * progress through footerState. The liveData block only runs while sprints has an active observer,
 * so sprints must be observed before load-more has a source to page.
 */
package com.evrovik.agile.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.model.PagingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import com.elnonia.ui.recyclerview.data.EdgeState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Scans each companion function and each of its annotations. The first one that carries
    // Default and returns a subtype of RecyclerViewViewModel is called with the companion instance
    // as its receiver.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no matching function. Because this runs while the
    // delegate is built, creating a SprintsViewModel fails with it.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The delegate expression is evaluated once for each instance, when the object is constructed.
 */
internal class SprintsViewModel(
    projectId: String,
    projectTemplateType: TemplateType
) :
    ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * Holds the total page count from the last parsed response. It stays null until a load-more
     * succeeds, and onLoadMore treats null as 1.
     */
    private val pageCount = Var<Int>()

    private val pagingLiveData = Var<PagingLiveData<Sprint>>()

    /**
     * Runs on Dispatchers.Default while observed. The callback forwards the paging source to
     * observers and keeps it for onLoadMore.
     */
    val sprints =
        liveData(
            context = Dispatchers.Default
        ) {
            AgileRepository.getSprintByStatus(
                projectId,
                projectTemplateType.value,
            ) {
                emitSource(it)
                pagingLiveData.value = it
            }
        }

    val footerState = EventLiveData<EdgeState>()

    fun onLoadMore() {
        // Example: with page index 2 and page_count 3, 2 + 1 >= 3, so the footer shows NO_MORE
        // without a request. Page 0 always fetches, because the count may not be known yet.
        val page = pagingLiveData.value?.currentPageIndex ?: 0
        val counts = pageCount.value ?: 1
        if (page != 0 && page + 1 >= counts) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                // If no source has been stored, the coroutine ends here before any further footer
                // update.
                val response = pagingLiveData.value?.nextPage() ?: return@launch
                footerState.update(EdgeState.SUCCESS)

                Parser(ParserData(JsonDsl(), response.data)).apply {
                    // Stores the count so the next onLoadMore call can stop at the last page.
                    pageCount.value = operation.directReturn("page_count", Int::class)

                    "value" { value ->
                        if (value is JSONArray && value.length() == 0)
                            footerState.update(EdgeState.NO_MORE)
                    }

                }
            } catch (e: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }
    }
}
