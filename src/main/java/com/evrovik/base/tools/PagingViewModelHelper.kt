/*
 * Drives paged list loading for a view model. liveData builds the paging source in the auth scope
 * and mirrors it. onLoadMore fetches the next page, and footerState reports loading, success,
 * failure or end. Pagination metadata from each response sets pageCount, which gates later
 * requests.
 */
package com.evrovik.base.tools

import androidx.lifecycle.LiveData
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

class PagingViewModelHelper<T>(val authScope: AuthScope, getPagingLiveData: suspend () -> PagingLiveData<T>) {

    private var pagingLiveData: PagingLiveData<T>? = null

    /**
     * This is the total number of pages from the latest pagination metadata. The guard in
     * onLoadMore ignores it while currentPageIndex is 0.
     */
    internal var pageCount = 1

    val footerState = EventLiveData<EdgeState>()

    val loadingState = EventLiveData<LoadingState>()

    /**
     * The builder runs only once the LiveData is observed. Until then pagingLiveData stays null
     * and onLoadMore returns early.
     */
    val liveData: LiveData<List<T>> = liveData(authScope.coroutineContext) {
        pagingLiveData = getPagingLiveData()
        emitSource(pagingLiveData!!)
    }

    fun onLoadMore() {
        val pagingLiveData = pagingLiveData ?: return

        // Example: with page_count 3, index 2 gives 3 >= 3, so the footer shows NO_MORE and no
        // request is made.
        if (pagingLiveData.currentPageIndex != 0 && (pagingLiveData.currentPageIndex + 1) >= pageCount) {
            footerState.update(EdgeState.NO_MORE)
            return
        }

        footerState.update(EdgeState.LOADING)

        authScope.launch {
            try {
                pagingLiveData.nextPage().run {
                    footerState.update(EdgeState.SUCCESS)
                    Parser(ParserData(JsonDsl(), data)).run {
                        invoke("meta") {
                            invoke("pagination") {
                                // page_count takes priority, then the length of the pages array.
                                // With neither, the previous count stays.
                                val pageCount = operation.directReturn<Int>("page_count")
                                if (pageCount != null) {
                                    this@PagingViewModelHelper.pageCount = pageCount
                                } else {
                                    // if server not return page_count
                                    compareTo("pages") { pages ->
                                        (pages as? JSONArray)?.let {
                                            this@PagingViewModelHelper.pageCount = it.length()
                                        }
                                    }
                                }
                            }
                        }
                        // An empty value array also marks the end, replacing the SUCCESS state
                        // posted above.
                        compareTo("value") { value ->
                            if ((value as? JSONArray)?.length() == 0) {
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
