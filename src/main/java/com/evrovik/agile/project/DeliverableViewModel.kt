/*
 * Backs the deliverables list of one project: the list is fetched from AgileRepository when
 * deliverables is first observed, and its paging source is kept so loadMore can request later
 * pages and report footer state. Deletions and dismissals reach observers as one-off events. The
 * RecyclerViewViewModel members are delegated to an instance found by reflection at construction.
 */
package com.evrovik.agile.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.base.model.PagingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

import org.json.JSONArray

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and uses its result as the delegate.
 */
private fun findDefaultDelegate(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class
                && function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver that a companion member
                // function needs, and the first function that matches ends the search.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when no companion function qualifies, so constructing DeliverableViewModel fails.
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

class DeliverableViewModel(private val projectId: String) : ViewModel(),
    RecyclerViewViewModel by findDefaultDelegate() {
    val footerState = EventLiveData<EdgeState>()

    val loadingState = EventLiveData<LoadingState>()

    private val pagingLiveData = Var<PagingLiveData<Deliverable>>()
    /**
     * Total page count from the latest page response; before any response it is null and loadMore
     * treats it as 1.
     */
    private val pageCount = Var<Int>()

    val isEventFinished: EventLiveData<Any> = EventLiveData<Any>()

    /**
     * The block runs when the LiveData first becomes active, so nothing is fetched and
     * pagingLiveData stays unset until deliverables is observed.
     */
    val deliverables: LiveData<List<Deliverable>> = liveData(authScope.coroutineContext) {
        val data = AgileRepository.getDeliverables(projectId)
        pagingLiveData.value = data as? PagingLiveData<Deliverable>
        emitSource(data)
    }

    fun deleteDeliverableTarget(deliverableId: String) {
        // isEventFinished fires only after the delete call returns, so observers never see it for
        // a call that threw.
        authScope.launch {
            AgileRepository.deleteDeliverableTarget(deliverableId)
            isEventFinished.update()
        }
    }

    val dismissEvent: EventLiveData<Pair<*, *>> = EventLiveData<Pair<*, *>>()
    fun postDismissEvent(target: Any?, type: Int?) {
        dismissEvent.update(Pair(target, type))
    }

    fun loadMore() {
        // True means there is no further page. The current index must be nonzero and index plus
        // one must reach pageCount: index 2 with pageCount 3 gives 3 >= 3 and stops, while index 0
        // always allows a request.
        val nextPage = (pagingLiveData.value?.currentPageIndex ?: 0) != 0
                && (pagingLiveData.value?.currentPageIndex ?: 0) + 1 >= (pageCount.value
            ?: 1)
        if (nextPage) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                val liveData = pagingLiveData.value ?: return@launch
                liveData.nextPage()?.let { data ->
                    footerState.update(EdgeState.SUCCESS)
                    val parser = Parser(ParserData(JsonDsl(), data.data))
                    pageCount.value = parser.operation.directReturn("page_count", Int::class)
                    parser.compareTo("value") {
                        // An empty value array means the page brought no items, so NO_MORE
                        // replaces the SUCCESS set above.
                        if ((it as? JSONArray)?.length() == 0) {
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
}
