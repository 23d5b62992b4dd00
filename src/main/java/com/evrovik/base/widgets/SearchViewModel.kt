package com.evrovik.base.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope

import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.network.Response
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlinx.coroutines.launch

import org.json.JSONArray

abstract class SearchViewModel : ViewModel() {
    private val pageCount = Var<Int>()
    val footerState = EventLiveData<EdgeState>()
    val loadingState = EventLiveData<LoadingState>()

    val count: MutableLiveData<Int> = MutableLiveData()

    // The current keyword's pages and the count the repository fills for them.
    private var watchedPages: LiveData<*>? = null
    private var watchedCount: Var<Int>? = null
    // Kept on the current pages even while no one watches the results: the search tabs show
    // each one's state and count.
    private val pagesObserver = Observer<Any?> {
        loadingState.update(LoadingState.SUCCESS)
        count.postValue(watchedCount?.value)
    }

    /**
     * Watches a keyword's pages, and the count the repository fills for them, in place of the
     * previous keyword's, whose late pages then no longer change the state or count. Null only
     * stops watching.
     */
    protected fun watchPages(pages: LiveData<*>?, pagesCount: Var<Int>? = null) {
        watchedPages?.removeObserver(pagesObserver)
        watchedPages = pages
        watchedCount = pagesCount
        pages?.observeForever(pagesObserver)
    }

    fun onLoadMore(pagingLiveData: PagingLiveData<*>) {
        // Page 0 always loads. Later pages stop once the next index reaches pageCount, which
        // counts as 1 until parsed; e.g. pageCount 3, index 2 gives 3 >= 3, so NO_MORE.
        if (pagingLiveData.currentPageIndex != 0 && pagingLiveData.currentPageIndex + 1 >= (pageCount.value ?: 1)) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch launch@{
            // A non-Response result ends the load with footerState left unchanged; a thrown error
            // shows the failed row, which loads the page again on a tap.
            val response: Response = try {
                pagingLiveData.nextPage() as? Response
            } catch (e: Exception) {
                footerState.update(EdgeState.FAILED)
                null
            } ?: return@launch

            try {
                // Set before parsing, so a parse failure still reports SUCCESS.
                footerState.update(EdgeState.SUCCESS)
                val parser = Parser(ParserData(JsonDsl(), response.data))
                parser("meta") {
                    invoke("pagination") {
                        compareTo("pages") {
                            val jsonArray = it as? JSONArray ?: return@compareTo
                            // pageCount is the length of the pages array.
                            pageCount.value = jsonArray.length()
                        }
                    }
                }
                parser.compareTo("value") {
                    val jsonArray = it as? JSONArray ?: return@compareTo
                    // An empty value array replaces SUCCESS with NO_MORE.
                    if (jsonArray.length() == 0) footerState.update(EdgeState.NO_MORE)
                }
            } catch (e: Exception) {
                // parsing failures are ignored
            }
        }
    }

    abstract fun search(keyword: String)
}
