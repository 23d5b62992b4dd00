/*
 * Coordinates a tabbed global search in which each of five tabs is backed by its own
 * SearchViewModel. A keyword passed to search goes to every child, and init mirrors each child's
 * loading state and result count into that tab's pager state and badge text. Search history is
 * kept in the preferences DataStore as one newline-joined string, newest first. contentState
 * chooses between the empty, history and result views. Children registered as shared view models
 * in init are removed again in onCleared.
 */
package com.evrovik.search

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.R
import com.evrovik.agile.AgileSearchViewModel
import com.evrovik.base.constants.getDatastore
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerState
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.base.widgets.SearchViewModel
import com.evrovik.discuss.DiscussSearchViewModel
import com.evrovik.ship.IdeaSearchViewModel
import com.evrovik.ship.TicketSearchViewModel
import com.evrovik.wiki.WikiSearchViewModel
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.data.LoadingState

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class GlobalSearchViewModel: PagerViewModel() {

    /**
     * Each title here is also a key in pagerViewModels, and init passes that key to
     * getLivePagerState and getLivePagerCount.
     */
    override val pagers: MutableLiveData<List<PagerData>> = MutableLiveData(listOf(
        pagerData(R.string.global_search_tab_work_item),
        pagerData(R.string.global_search_tab_page),
        pagerData(R.string.global_search_tab_idea),
        pagerData(R.string.global_search_tab_ticket),
        pagerData(R.string.global_search_tab_discuss)
    ))

    internal val globalSearchHistoryKey = stringPreferencesKey("global_search_history")

    /**
     * Emits again on every DataStore change. When the key is absent the list is empty; otherwise
     * the stored string is split on newlines, so entries come newest first.
     */
    val histories: LiveData<List<String>> = liveData(getAuthScope().coroutineContext) {
        val flow = Elnonia.applicationContext.getDatastore().data.asLiveData().map { preferences ->
            return@map preferences[globalSearchHistoryKey]?.split("\n") ?: listOf()
        }
        emitSource(flow)
    }

    /**
     * Computed once when first observed. After that, only setContentState and search change it,
     * and reading the history here blocks on the DataStore.
     */
    val contentState: MutableLiveData<Int> = liveData(getAuthScope().coroutineContext) {
        emit(currentContentStateId())
    }.mutable()

    private fun currentContentStateId(): Int {
        return if (isHistoryEmpty()) R.id.global_search_content_empty else R.id.global_search_content_history
    }

    fun setContentState() {
        contentState.postValue(currentContentStateId())
    }

    private fun isHistoryEmpty(): Boolean {
        return getSearchHistory().isEmpty()
    }

    /**
     * runBlocking blocks the calling thread until first() returns the current preferences
     * snapshot. An absent key gives an empty list.
     */
    private fun getSearchHistory(): List<String> {
        val result = arrayListOf<String>()
        runBlocking {
            val flow = SearchHistoryFlow(Elnonia.applicationContext.getDatastore().data, this@GlobalSearchViewModel)
            val value = flow.first()
            if (value != null) {
                result.addAll(value.split("\n"))
            }
        }
        return result
    }

    /**
     * Example: with the stored history ["kotlin", "Search"], saving "search" gives ["search",
     * "kotlin"], because "Search" is dropped as a case-insensitive match.
     */
    fun saveSearchHistory(history: String) {
        if (history.isEmpty()) return
        val histories = getSearchHistory()
        val newHistories = arrayListOf<String>()
        newHistories.add(history)
        // Drop blank entries and case-insensitive duplicates of the new entry
        for (oldHistory in histories) {
            if (oldHistory.isNotEmpty() && oldHistory.lowercase() != history.lowercase()) {
                newHistories.add(oldHistory)
            }
        }
        // Blocks until the edit is committed, so a later getSearchHistory call already sees the
        // new entry.
        runBlocking {
            Elnonia.applicationContext.getDatastore().edit { preferences ->
                // Only the 20 most recent entries are kept
                preferences[globalSearchHistoryKey] = newHistories.take(20).joinToString("\n")
            }
        }
    }

    /**
     * Removing the key makes histories emit an empty list and currentContentStateId pick the empty
     * view.
     */
    fun clearSearchHistory() {
        runBlocking {
            Elnonia.applicationContext.getDatastore().edit { preferences ->
                preferences.remove(globalSearchHistoryKey)
            }
        }
    }

    /**
     * Declared above the init block so that it is initialized before init iterates over it.
     */
    private val pagerViewModels = mutableMapOf<Any, SearchViewModel>(
        R.string.global_search_tab_work_item to AgileSearchViewModel(),
        R.string.global_search_tab_page to WikiSearchViewModel(),
        R.string.global_search_tab_idea to IdeaSearchViewModel(),
        R.string.global_search_tab_ticket to TicketSearchViewModel(),
        R.string.global_search_tab_discuss to DiscussSearchViewModel()
    )

    init {
        for ((pageTitle, viewModel) in pagerViewModels) {
            // Paired with removeSharedViewModel in onCleared, keyed by the child's class.
            viewModel::class.saveSharedViewModel(viewModel)
            val livePagerState = getLivePagerState(pageTitle)
            livePagerState.addSource(viewModel.loadingState) {
                // Every state other than LOADING is shown as SUCCESS.
                if (it == LoadingState.LOADING) {
                    livePagerState.postValue(PagerState.LOADING)
                } else {
                    livePagerState.postValue(PagerState.SUCCESS)
                }
            }
            val livePagerCount = getLivePagerCount(pageTitle)
            livePagerCount.addSource(viewModel.count) { count ->
                if (count != null) {
                    val text = if (count >= 100) { "99+" } else { count.toString() }
                    livePagerCount.postValue(text)
                }
            }
        }
    }

    fun search(keyword: String) {
        // An empty keyword returns to the history or empty view but is still passed on to every
        // child.
        if (keyword.isNotEmpty()) {
            contentState.postValue(R.id.global_search_content_result)
        } else {
            contentState.postValue(currentContentStateId())
        }
        for ((_, viewModel) in pagerViewModels) {
            viewModel.search(keyword)
        }
    }

    override fun onCleared() {
        super.onCleared()
        for ((_, viewModel) in pagerViewModels) {
            viewModel::class.removeSharedViewModel()
        }
    }
}
