/*
 * Drives a wiki page detail screen. It loads the page once in the auth scope, builds the page's
 * mobile URL from the current auth record, and keeps favourite state locally while syncing it to
 * the repository. When cleared, it drops the cached web view for this library and page.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.tools.mutable
import com.evrovik.wiki.WikiPermission
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Page
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class PageDetailViewModel(private val libraryId: String, val pageId: String, val spaceId: String) : ViewModel() {
    val url = EventLiveData<String>()
    val isShared: MutableLiveData<Boolean> = MutableLiveData<Boolean>().distinctUntilChanged().mutable()

    /**
     * Emits only when the repository returns a page; a null result leaves page without a value, so
     * getPagePermission keeps returning false.
     */
    val page: LiveData<Page> = liveData(authScope.coroutineContext) { WikiRepository.getPageDetail(pageId)?.let { emit(it) } }

    val isPageFavorite = MutableLiveData(false)

    init {
        // The URL joins the record's base URL, the page id and the team id as a query parameter,
        // and is set from a coroutine, so observers may receive it after construction.
        authScope.launch { getCurrentAuthRecord().let { url.update("${it.baseUrl}/wiki/mobile/pages/${pageId}?team=${it.teamId}") } }
    }


    fun onPageFavorite() {
        // Read before the launch so the repository call and the posted value share one starting
        // state; the !! holds because the field starts at false.
        val favorite = isPageFavorite.value!!
        authScope.launch {
            if (favorite) WikiRepository.unStarPage(pageId) else WikiRepository.starPage(pageId)
        }
        // Flipped at once without waiting for the repository call: false leads to starPage and a
        // posted true.
        isPageFavorite.postValue(!favorite)
    }

    fun getPagePermission(wikiPermission: WikiPermission) = if (page.value != null) {
        wikiPermission.isPermitted(page.value!!.permissions)
    } else {
        false
    }

    override fun onCleared() {
        super.onCleared()
        pageWebViews.remove(webViewKey(libraryId, pageId))
    }
}
