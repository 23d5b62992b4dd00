/*
 * Exposes the favorite pages, each wrapped as an InheritedPage, as live data. The first observer
 * triggers a load, and refresh reloads the list into the same live data.
 */
package com.evrovik.wiki

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.mutable
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.InheritedPage
import kotlinx.coroutines.launch

class FavoritesPagesViewModel : PagesViewModel(null) {
    override val pages: MutableLiveData<List<InheritedPage>> =
        liveData(authScope.coroutineContext) {
            val favoritesPages = WikiRepository.getFavoritesPages().map { InheritedPage(it) }
            emit(favoritesPages)
        }.mutable()

    fun refresh() {
        authScope.launch {
            // postValue is safe from any thread, so the new list can be set whatever dispatcher
            // authScope runs on.
            pages.postValue(WikiRepository.getFavoritesPages().map { InheritedPage(it) })
        }
    }
}
