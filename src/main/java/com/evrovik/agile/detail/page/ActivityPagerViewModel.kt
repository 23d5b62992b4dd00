/*
 * Loads a work item's activities page by page: onLoadMore fetches the next page in a coroutine and
 * reports progress through footerState, while each response's page_count, kept in pageCount, gates
 * later loads. The RecyclerViewViewModel part is delegated to an implementation found by
 * reflection in default().
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONArray

/**
 * Creates the default implementation of [T] by calling the [Default]-annotated
 * factory function declared on its companion object.
 */
private inline fun <reified T : Any> default(): T {
    // Returns the result of the first companion function that carries Default and returns a
    // subtype of T, called with the companion instance as receiver.
    T::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(T::class.createType())
            ) {
                return function.call(T::class.companionObjectInstance) as T
            }
        }
    }
    // Reached when T has no companion or no such function, so construction of the delegating class
    // fails.
    throw Exception("cannot find default by ${T::class.qualifiedName}")
}

class ActivityPagerViewModel(detailViewModel: WorkItemDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by default() {

    val activities = AgileRepository.getWorkItemActivities(detailViewModel.workItemId)

    private val pageCount = Var<Int?>()

    val footerState = EventLiveData<EdgeState>()

    fun onLoadMore() {
        // The first page always loads; after that a load needs index plus one below page_count,
        // with an unknown count taken as 1. With page_count 3, index 1 loads and index 2 goes
        // straight to NO_MORE.
        if (activities.currentPageIndex == 0 || activities.currentPageIndex + 1 < (pageCount.value ?: 1)) {
            footerState.update(EdgeState.LOADING)
            authScope.launch {
                try {
                    val jsonObject = activities.nextPage()
                    // SUCCESS is posted before parsing so an empty value array below can replace
                    // it with NO_MORE.
                    footerState.update(EdgeState.SUCCESS)
                    val parser = Parser(ParserData(JsonDsl(), jsonObject.data))
                    pageCount.value = parser.operation.directReturn("page_count", Int::class)
                    with(parser) {
                        "value" < { value: Any? ->
                            if ((value as? JSONArray)?.length() == 0) {
                                footerState.update(EdgeState.NO_MORE)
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
}
