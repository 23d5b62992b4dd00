/*
 * Runs idea searches and exposes their paged results. RecyclerViewViewModel is delegated to an
 * instance that reflection finds at construction: the companion function annotated @Default whose
 * return type is a RecyclerViewViewModel. Each search first detaches the previous paging source. A
 * blank keyword then only sets EMPTY, while any other keyword starts a repository search whose
 * pages feed results and are watched together with a count.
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

// Picks the @Default factory declared in RecyclerViewViewModel's companion object.
private fun findDefault(): RecyclerViewViewModel {
    // Every companion function is checked, and the first one with @Default and a matching return
    // type is called with the companion instance as its receiver.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no function qualifies.
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

class IdeaSearchViewModel : SearchViewModel(), RecyclerViewViewModel by findDefault() {

    /**
     * Each idea is held as a pair of JSON objects.
     */
    class IdeaSearchResult(val ideas: List<Pair<JSONObject, JSONObject>>)

    val results = MediatorLiveData<IdeaSearchResult>()

    /**
     * The fragment reads this to request more pages, but only this class can replace it.
     */
    var pagingLiveData: PagingLiveData<Pair<JSONObject, JSONObject>>? = null
        private set

    override fun search(keyword: String) {
        // The previous keyword's source and pages are detached so its late pages cannot
        // overwrite the results, state or count for the new keyword.
        pagingLiveData?.let {
            results.removeSource(it)
        }
        watchPages(null)
        if (keyword.isEmpty()) {
            loadingState.update(LoadingState.EMPTY)
        } else {
            loadingState.update(LoadingState.LOADING)

            // The same count holder goes to the repository search and to watchPages, which links
            // the two.
            val countLiveData = Var<Int>()
            ShipRepository.searchIdeas(keyword, countLiveData).apply {
                pagingLiveData = this
                // Each change posts a result built from the source's current value rather than
                // from the emitted value.
                results.addSource(this) { value ->
                    results.postValue(IdeaSearchResult(pagingLiveData?.value ?: emptyList()))
                }
                watchPages(this, countLiveData)
            }
        }
    }
}
