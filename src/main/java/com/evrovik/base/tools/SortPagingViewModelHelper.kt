/*
 * Drives a paged list: getNewData restarts paging from a fresh PagingLiveData and mirrors its
 * pages into liveData, while onLoadMore fetches further pages and reports progress through
 * footerState. Each response's pagination metadata sets pageCount, which decides when loading
 * stops.
 */
package com.evrovik.base.tools

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.model.PagingLiveData
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlinx.coroutines.launch
import org.json.JSONArray

class SortPagingViewModelHelper<T>(
    private val authScope: AuthScope
) {

    var sourceLiveData: MutableLiveData<List<T>>? = null

    private var pagingLiveData: PagingLiveData<T>? = null
    /**
     * Replaced by each response's page count and reset to 1 by getNewData.
     */
    private var pageCount = 1

    val footerState = EventLiveData<EdgeState>()
    val loadingState = EventLiveData<LoadingState>()
    val liveData = MediatorLiveData<List<T>>()

    fun getNewData(getPagingLiveData: suspend () -> PagingLiveData<T>) {
        liveData.value = null
        pageCount = 1
        pagingLiveData = null
        footerState.update(EdgeState.SUCCESS)

        // Detaching the previous source first stops an earlier query from posting into liveData
        // after a restart.
        sourceLiveData?.let { liveData.removeSource(it) }
        val newSourceLiveData = liveData(authScope.coroutineContext) {
            // The builder runs only while liveData is observed, so onLoadMore returns early until
            // pagingLiveData is stored here.
            emitSource(getPagingLiveData().also { pagingLiveData = it })
        }.mutable()
        sourceLiveData = newSourceLiveData
        liveData.addSource(newSourceLiveData) { liveData.postValue(it) }
    }

    fun onLoadMore() {
        val pagingLiveData = pagingLiveData ?: return
        // Index 0 always loads, but with index 2 and pageCount 3, 2 + 1 >= 3 stops paging with
        // NO_MORE.
        if (pagingLiveData.currentPageIndex != 0 && pagingLiveData.currentPageIndex + 1 >= pageCount) {
            footerState.update(EdgeState.NO_MORE)
            return
        }

        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                val response = pagingLiveData.nextPage()
                footerState.update(EdgeState.SUCCESS)
                Parser(ParserData(JsonDsl(), response.data)).apply {
                    ("meta"){
                        "pagination" {
                            // When page_count is absent, the length of the pages array becomes the
                            // page count.
                            val count = operation.directReturn("page_count", Int::class)
                            if (count == null) {
                                "pages".compareTo {
                                    if (this is JSONArray) pageCount = this.length()
                                }
                            } else {
                                pageCount = count
                            }
                        }
                    }
                    "value".compareTo {
                        // An empty value array also ends paging, whatever the page count says.
                        if ((this as? JSONArray)?.length() == 0) footerState.update(EdgeState.NO_MORE)
                    }
                }
            } catch (e: Exception) {
                // A failed page load leaves the footer ready, so the next scroll can load it again
                footerState.update(EdgeState.SUCCESS)
            }
        }
    }
}
