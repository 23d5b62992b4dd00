/*
 * Holds wiki search state. For each keyword it starts a paged repository search and merges
 * matching spaces with the loaded pages into one WikiSearchResult through a MediatorLiveData.
 * RecyclerViewViewModel behavior is delegated to an instance found by reflection when the class is
 * constructed. search detaches the previous paging source before attaching a new one. Toggling the
 * projects flag re-posts the current result so the fragment redraws with the other space limit.
 */
package com.evrovik.wiki

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.widgets.SearchViewModel
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import org.json.JSONObject

// Looks up the @Default factory on RecyclerViewViewModel's companion and calls it.
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // The first companion function carrying @Default whose return type fits RecyclerViewViewModel
    // wins, and the rest are not checked.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The call passes only the companion instance, so the matched function must take
                // no other arguments.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // This is reached when there is no companion or no function matches, which makes construction
    // of WikiSearchViewModel throw.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class WikiSearchViewModel() : SearchViewModel(),
    RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {

    private val spaces = MutableLiveData<List<Space>>()

    private fun postResults(keyword: String) {
        loadingState.update(LoadingState.SUCCESS)
        results.postValue(
            WikiSearchResult(
                spaces = spaces.value?.filter { it.name.contains(keyword, true) } ?: emptyList(),
                pageResults = pagingLiveData?.value ?: emptyList(),
            )
        )
    }

    var pagingLiveData: PagingLiveData<Pair<JSONObject, JSONObject>>? = null
        private set

    val results = MediatorLiveData<WikiSearchResult>()

    override fun search(keyword: String) {
        // Detach the previous keyword's pages so late pages from it cannot post stale results,
        // state or count.
        pagingLiveData?.let {
            results.removeSource(it)
        }
        watchPages(null)
        if (keyword.isEmpty()) {
            loadingState.update(LoadingState.EMPTY)
        } else {
            loadingState.update(LoadingState.LOADING)
            // The same count holder goes to the repository and to watchPages, so both share it.
            val count = Var<Int>()
            val searchResults = WikiRepository.getSearchResult(keyword, count = count)
            pagingLiveData = searchResults
            // Every page emission re-posts the full combined result for the keyword captured here.
            results.addSource(searchResults) {
                postResults(keyword)
            }
            watchPages(searchResults, count)
        }
    }

    class WikiSearchResult(
        val spaces: List<Space>,
        val pageResults: List<Pair<JSONObject, JSONObject>>,
    )

    /**
     * Starts collapsed.
     */
    val projectsOpened = Var(false)

    fun closeOrOpenMoreProjects() {
        /**
         * The value starts as false, so the non-null assertion holds unless something sets it to
         * null.
         */
        projectsOpened.value = !projectsOpened.value!!
        /**
         * Re-posting the unchanged value makes observers rebuild the list with the new limit.
         */
        results.postValue(results.value)
    }
}
