/*
 * Keeps a live list of pages that callers can extend or shrink, removing entries either by page
 * equality or by id. Each change builds a fresh list and posts it, leaving the previous list
 * untouched.
 */
package com.evrovik.wiki.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evrovik.wiki.model.data.Page

class PageMentionHelperViewModel : ViewModel() {

    val pages = MutableLiveData<List<Page>>()

    fun addPages(data: List<Page>) {
        val list = mutableListOf<Page>().apply {
            addAll(pages.value ?: emptyList())
            addAll(data)
        }
        // postValue hands the list to the main thread later, so pages.value read straight after
        // this call may still hold the old list.
        pages.postValue(list)
    }

    fun removePage(page: Page) {
        val currentList = (pages.value ?: arrayListOf<Page>()).toMutableList()
        // Posting only when something is removed spares observers an update for a no-op.
        if (currentList.contains(page)) {
            currentList.remove(page)
            pages.postValue(currentList)
        }
    }

    fun removePageById(pageId: String) {
        val currentList = (pages.value ?: arrayListOf<Page>()).toMutableList()
        val currentIdList = currentList.map { it.id }
        if (currentIdList.contains(pageId)) {
            // Unlike removePage, this drops every entry sharing the id, not just the first.
            currentList.removeIf { it.id == pageId }
            pages.postValue(currentList)
        }
    }
}
