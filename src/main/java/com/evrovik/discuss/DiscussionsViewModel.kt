/*
 * Loads paged discussion posts for one filter type and remembers the user's sort choice per filter
 * in a Preferences DataStore. getPosts has the paging helper start a fresh load, snapshotting the
 * stored sort into currentSort and building a repository query; onLoadMore continues the same
 * paging. saveSelectedSortType writes the same key that sortLiveData watches, so a save makes
 * sortLiveData emit again. Recycler view behaviour comes from the default implementation found by
 * reflection.
 */
package com.evrovik.discuss

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.tools.SortPagingViewModelHelper
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.GetPostsFilterType
import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsSortDirection
import com.evrovik.discuss.model.GetPostsState
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The matched function is called with only the companion instance, so it must take no other
 * parameters; if none matches, construction fails.
 */
class DiscussionsViewModel(
    private val filterType: GetPostsFilterType = GetPostsFilterType.Recent
) : ViewModel(), RecyclerViewViewModel by (
    // Delegates to the @Default factory declared in RecyclerViewViewModel's companion object
    RecyclerViewViewModel::class.companionObject?.functions
        ?.firstOrNull { function ->
            function.annotations.any { it.annotationClass == Default::class } &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        }
        ?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        ?: throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
    ) {

    // Read only when the getPosts load block runs, so set it before calling getPosts; null is
    // passed straight into the query.
    var keyword: String? = null

    private val pagingHelper = SortPagingViewModelHelper<PostWithProps>(authScope)

    val currentSort: Var<Triple<String, Int, String>> = Var()

    val currentState: MutableLiveData<GetPostsState> = MutableLiveData(GetPostsState.InProgress)

    val footerState: EventLiveData<EdgeState> = pagingHelper.footerState

    val loadingState: EventLiveData<LoadingState> = pagingHelper.loadingState

    // Forwards whatever the paging helper publishes, running on authScope's context.
    val postWithPropsList: LiveData<List<PostWithProps>> = liveData(authScope.coroutineContext) {
        emitSource(pagingHelper.liveData)
    }

    fun getPosts(state: GetPostsState, sortDirection: GetPostsSortDirection, sortBy: GetPostsSortBy) {
        pagingHelper.getNewData {
            //记录当前的排序依据， but 注意，不是实时的，而是设置时的值。
            currentSort.value = sortLiveData.value
            // Uses the constructor's filterType, not a per-call one, so every query from this
            // instance targets the same filter.
            val query = DiscussRepository.getPostsQuery(state, filterType, sortBy, sortDirection, keyword)
            DiscussRepository.getPosts(query)
        }
    }

    // The filterType parameter shadows the property, so saving under another filter's key does not
    // change this instance's sortLiveData.
    fun saveSelectedSortType(filterType: GetPostsFilterType, sortBy: String, sortDirection: Int) {
        val sortKey = selectedSortKey(filterType)
        // DataStore edit suspends, so it runs in a coroutine and the write lands after this method
        // returns.
        authScope.launch {
            Elnonia.applicationContext.discussSelectedSort.edit { settings ->
                settings[sortKey] = "$sortBy--$sortDirection"
            }
        }
    }

    val sortLiveData: LiveData<Triple<String, Int, String>> =
        Elnonia.applicationContext.discussSelectedSort.data
            .map { preferences -> preferences[selectedSortKey(filterType)] }
            .asLiveData(authScope.coroutineContext)
            .map {
                // A stored value such as "x--1" splits into sortBy "x" and direction 1; with no
                // stored value both fall back to publish time, descending.
                val sortBy = it?.split("--")?.get(0) ?: GetPostsSortBy.PUBLISH_AT.value
                val sortDirection = it?.split("--")?.get(1)?.toInt() ?: GetPostsSortDirection.DESC.value
                // The third element is a display label, looked up from SORT_CONDITIONS by sortBy
                // when a choice was saved, else the publish-time string resource.
                Triple(
                    sortBy,
                    sortDirection,
                    if (it != null) SORT_CONDITIONS[sortBy].toString() else stringRes(R.string.sort_publish_time)
                )
            }

    // Gives each filter value its own key, so filters keep separate sort choices.
    private fun selectedSortKey(filterType: GetPostsFilterType) =
        stringPreferencesKey("discuss_selected_sort_key_${filterType.value}")

    fun onLoadMore() {
        pagingHelper.onLoadMore()
    }

    companion object {
        /**
         * The delegate lives in the companion so every instance and filter shares one store backed
         * by a single file.
         */
        private val Context.discussSelectedSort: DataStore<Preferences> by preferencesDataStore(
            name = "discuss_selected_sort"
        )
    }

}
