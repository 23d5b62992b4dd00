/*
 * Runs a keyword search over discussion posts and republishes each update of the paged result as a
 * PostSearchResult through the results MediatorLiveData. Recycler-view state such as loadingState
 * and watchPages comes from a delegate that findDefault locates by reflection on the
 * RecyclerViewViewModel companion. Each search call first detaches the previous paging source and
 * then, for a non-empty keyword, wires a new source and a shared count holder into the delegate.
 */
package com.evrovik.discuss

import androidx.lifecycle.MediatorLiveData
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.widgets.SearchViewModel
import com.evrovik.discuss.model.DiscussRepository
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

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun findDefault(): RecyclerViewViewModel {
    // This is null when RecyclerViewViewModel declares no companion, which leads straight to the
    // exception below.
    val companionObject = RecyclerViewViewModel::class.companionObject
    if (companionObject != null) {
        for (function in companionObject.functions) {
            for (annotation in function.annotations) {
                // A function must carry the Default annotation and also return a
                // RecyclerViewViewModel subtype; the first such function found is the one called.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // A companion function is a member, so the companion instance is passed as its
                    // receiver argument.
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

/**
 * findDefault runs on every construction, and construction throws if no matching companion
 * function exists.
 */
class DiscussSearchViewModel : SearchViewModel(), RecyclerViewViewModel by findDefault() {
    val results = MediatorLiveData<PostSearchResult>()
    var pagingLiveData: PagingLiveData<Pair<JSONObject, JSONObject>>? = null
        private set

    override fun search(keyword: String) {
        // Detach the previous keyword's source and pages so its late pages can't overwrite
        // the results, state or count of the new keyword.
        pagingLiveData?.also { results.removeSource(it) }
        watchPages(null)
        if (keyword.isEmpty()) {
            loadingState.update(LoadingState.EMPTY)
        } else {
            loadingState.update(LoadingState.LOADING)
            // The same holder goes to the repository and to watchPages, so the count the
            // repository fills is the one the delegate reads.
            val countVar = Var<Int>()
            pagingLiveData = DiscussRepository.getSearchResult(keyword, countVar)
            results.addSource(pagingLiveData!!) {
                // This reads the current field rather than the lambda's argument, and publishes an
                // empty list while the paging data has no value yet.
                results.postValue(PostSearchResult(pagingLiveData?.value ?: listOf()))
            }
            watchPages(pagingLiveData, countVar)
        }
    }

    class PostSearchResult(val posts: List<Pair<JSONObject, JSONObject>>)
}
