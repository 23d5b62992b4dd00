/*
 * Backs a paged list of guide articles. The articles source loads the first page for guideKey from
 * AppRepository and keeps the paging source so onLoadMore can fetch further pages. loadContent
 * turns each list it is given into recycler items. Each page's JSON supplies the page count that
 * decides when loading stops, and footerState reports the outcome. The recycler behaviour comes
 * from a default implementation found by reflection.
 */
package com.evrovik.guide

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.PagingLiveData
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.livedata.extension.notifyChanged
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * The delegate is looked up once, when the view model is built, so a failed lookup makes
 * construction throw.
 */
class GuideContentViewModel(private val guideKey: String) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    private val pagingLiveData = Var<PagingLiveData<JSONObject>>()
    val articles: LiveData<List<JSONObject>> = liveData(authScope.coroutineContext) {
        // emitSource makes articles repeat whatever the paging source emits, and keeping the
        // source lets onLoadMore request later pages from it.
        val pagingData = AppRepository.getArticles(guideKey).apply { emitSource(this) }
        pagingLiveData.value = pagingData
    }

    /** The list shows the articles loaded so far, in their order. */
    fun loadContent(articles: List<JSONObject>) {
        // The whole list is rebuilt on each call, and a single notifyChanged follows all the
        // additions.
        recyclerViewData.value.clear()
        articles.forEach { recyclerViewData.value.add(ArticleItemViewModel(it)) }
        recyclerViewData.notifyChanged()
    }

    private val pageCount = Var<Int>()
    val footerState = EventLiveData<EdgeState>()
    fun onLoadMore() {

        val pageIndex = pagingLiveData.value?.currentPageIndex ?: 1

        // Page 1 always goes ahead; otherwise, with pageIndex 3 and pageCount 3, or with no count
        // known (counted as 1), it stops.
        if (pageIndex != 1 && pageIndex >= pageCount.value ?: 1) {
            footerState.update(EdgeState.NO_MORE)
            return
        }

        footerState.update(EdgeState.LOADING)

        authScope.launch {
            try {
                pagingLiveData.value?.nextPage()?.run {
                    // SUCCESS is set before parsing, so an empty posts array or a parse error can
                    // still replace it.
                    footerState.update(EdgeState.SUCCESS)
                    with(Parser(ParserData(JsonDsl(), json))) {
                        // The stored count is what the next onLoadMore call checks against.
                        pageCount.value = operation.directReturn("meta.pagination.pages", Int::class)
                        compareTo("posts") { posts ->
                            // An empty page means there is nothing more to load
                            if ((posts as? JSONArray)?.length() == 0) {
                                footerState.update(EdgeState.NO_MORE)
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }
    }

}

/**
 * Looks up the function of the companion object of [RecyclerViewViewModel] that is marked with
 * [Default] and returns a [RecyclerViewViewModel], and calls it to get the default implementation.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // The first match returns from the whole function; with no companion object or no match,
    // control falls through to the throw.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver because the function is a
                // member of the companion.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
