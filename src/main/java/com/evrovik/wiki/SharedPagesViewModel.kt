/*
 * Serves the shared-pages list and loads further pages on demand, reporting progress through a
 * footer state. The first observer of pages starts a request in authScope; its PagingLiveData is
 * kept in pagingLiveData and forwarded as the list source. onLoadMore asks that same object for
 * the next page and stores each reply's page_count in pageCount, which the next call uses to
 * decide whether pages remain.
 */
package com.evrovik.wiki

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.tools.mutable
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.InheritedPage
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.data.EdgeState

import kotlinx.coroutines.launch

import org.json.JSONArray

class SharedPagesViewModel : PagesViewModel() {
    private val pageCount = Var<Int?>()
    private val pagingLiveData = Var<PagingLiveData<InheritedPage>?>()
    override val pages: MutableLiveData<List<InheritedPage>> = liveData(authScope.coroutineContext) {
        WikiRepository.getSharedPages(permissions = intArrayOf()).run {
            pagingLiveData.value = this
            emitSource(this)
        }
    }.mutable()
    val footerState = EventLiveData<EdgeState>()
    fun onLoadMore() {
        // Before any reply pageCount is null, so the limit defaults to 1, but index 0 always
        // loads; with page_count 3, index 1 loads (2 < 3) and index 2 stops (3 >= 3).
        val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0
        if (currentPageIndex != 0 &&
            currentPageIndex + 1 >= (pageCount.value ?: 1)
        ) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                val value = pagingLiveData.value ?: return@launch
                value.nextPage()?.run {
                    footerState.update(EdgeState.SUCCESS)
                    val parser = Parser(ParserData(JsonDsl(), data))
                    pageCount.value = parser.operation.directReturn("page_count", Int::class)
                    with(parser) {
                        "value".compareTo {
                            // An empty value array marks the end even if page_count suggested
                            // more, and it overrides the SUCCESS set above.
                            val array = it as? JSONArray
                            if (array != null && array.length() == 0) {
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
