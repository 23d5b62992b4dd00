/*
 * Holds the state of a ticket search. Each new keyword detaches the previous paged repository
 * query and starts a new one. Whenever the current pages change, results re-publishes them as a
 * TicketSearchResult. RecyclerViewViewModel members are delegated to an instance that is found by
 * reflection when the class is constructed.
 */
package com.evrovik.ship

import androidx.lifecycle.MediatorLiveData

import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.widgets.SearchViewModel
import com.evrovik.ship.model.ShipRepository
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import org.json.JSONObject

class TicketSearchViewModel : SearchViewModel(), RecyclerViewViewModel by findDelegate() {

    companion object {
        // Picks the companion function marked @Default that returns a RecyclerViewViewModel
        private fun findDelegate(): RecyclerViewViewModel {
            // If RecyclerViewViewModel has no companion, or no companion function qualifies, the
            // throw below makes constructing this view model fail.
            RecyclerViewViewModel::class.companionObject?.let {
                it.functions.forEach { function ->
                    function.annotations.forEach { annotation ->
                        if (annotation.annotationClass == Default::class &&
                            function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                        ) {
                            // The first match in iteration order wins. It is called with the
                            // companion instance as its only argument, which is the receiver.
                            return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                        }
                    }
                }
            }
            throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        }
    }

    /**
     * A MediatorLiveData lets each search change which paged source feeds it.
     */
    val results = MediatorLiveData<TicketSearchResult>()

    /**
     * Set only by search. The fragment reads it to request more pages.
     */
    var pagingLiveData: PagingLiveData<Pair<JSONObject, JSONObject>>? = null
        private set

    override fun search(keyword: String) {
        // Detach the previous keyword's source and pages so its later pages cannot overwrite
        // the new results, state or count.
        pagingLiveData?.also {
            results.removeSource(it)
        }
        watchPages(null)
        // An empty keyword only shows the empty state.
        if (keyword.isEmpty()) {
            loadingState.update(LoadingState.EMPTY)
            return
        }
        loadingState.update(LoadingState.LOADING)
        val countVar = Var<Int>()
        // The same countVar goes to the repository and then to watchPages together with data.
        val data = ShipRepository.searchTickets(keyword, countVar)
        pagingLiveData = data
        results.addSource(data) {
            // Posts the whole current page list, not only the change. A null value becomes an
            // empty result.
            results.postValue(TicketSearchResult(pagingLiveData?.value ?: emptyList()))
        }
        watchPages(data, countVar)
    }

    class TicketSearchResult(val tickets: List<Pair<JSONObject, JSONObject>>)

}
