/*
 * Holds the selector screen's state: the candidate pages paired with the keyword that produced
 * them, and the running selection. Recent pages load when the view model is created and again
 * after an empty search, while keyword searches replace them. The list machinery is forwarded to a
 * default implementation found by reflection. onCleared drops this selection's entries from the
 * shared maps keyed by uuid.
 */
package com.evrovik.wiki.page.selector

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class PageSelectorViewModel(private val uuid: String) : ViewModel(), RecyclerViewViewModel {
    private val delegate = findDefaultDelegate()

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
    override val states: States
        get() = delegate.states

    // Finds the companion function of RecyclerViewViewModel annotated with @Default that returns a RecyclerViewViewModel
    private fun findDefaultDelegate(): RecyclerViewViewModel {
        // The first matching function is called with the companion instance as its receiver. If
        // the interface has no companion or no such function, creating this view model fails with
        // the exception below.
        RecyclerViewViewModel::class.companionObject?.functions?.also { functions ->
            functions.forEach { function ->
                function.annotations.forEach { an ->
                    if (an.annotationClass == Default::class) {
                        if (function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
                            return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                        }
                    }
                }
            }
        }

        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    val pagesWithKeyword = MutableLiveData<Pair<List<Page>, String>>()

    val selectedPages = MutableLiveData<List<Page>>(emptyList())

    init {
        authScope.launch {
            pagesWithKeyword.postValue(Pair(WikiRepository.getRecentPages(), ""))
        }
    }

    private var searchJob: Job? = null

    fun search(keywords: String) {
        // A newer keyword cancels the earlier search, so its late answer cannot replace the list.
        searchJob?.cancel()
        searchJob = authScope.launch {
            // An empty keyword restores the recent pages instead of searching, and the pair
            // records which keyword the list belongs to.
            if (keywords.isEmpty()) {
                pagesWithKeyword.postValue(Pair(WikiRepository.getRecentPages(), keywords))
            } else {
                pagesWithKeyword.postValue(Pair(WikiRepository.searchPages(keywords), keywords))
            }
        }
    }

    fun addSelectedPage(page: Page) {
        val newSelectedPages = mutableListOf<Page>()
        newSelectedPages.addAll(selectedPages.value ?: emptyList())
        // There is no duplicate check, so adding a page that is already selected lists it twice; a
        // fresh list is posted so observers get a new value.
        newSelectedPages.add(page)
        selectedPages.postValue(newSelectedPages)
    }

    fun removeSelectedPage(page: Page) {
        val newSelectedPages = mutableListOf<Page>()
        selectedPages.value?.forEach {
            // Filtering by id removes every entry that shares the id, so removing A from [A, B, A]
            // leaves [B].
            if (it.id != page.id) {
                newSelectedPages.add(it)
            }
        }
        selectedPages.postValue(newSelectedPages)
    }

    override fun onCleared() {
        super.onCleared()

        removeSharedViewModel(uuid)

        callbacks.remove(uuid)
        sourceDestinations.remove(uuid)
        outerSelectedPageIdsMap.remove(uuid)
    }
}
