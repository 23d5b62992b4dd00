/*
 * Supplies recently viewed pages, wrapped as InheritedPage, to the shared pages screen logic. The
 * first load runs when the LiveData is first observed, and refresh reloads it later.
 */
package com.evrovik.wiki

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.mutable
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.InheritedPage
import kotlinx.coroutines.launch

open class RecentPagesViewModel : PagesViewModel(null) {
    override val pages: MutableLiveData<List<InheritedPage>> =
        liveData(context = authScope.coroutineContext) {
            val pages = WikiRepository.getRecentPages().map { InheritedPage(it) }
            emit(pages)
        }.mutable()

    fun refresh() {
        authScope.launch {
            // postValue is used because the coroutine may finish off the main thread.
            pages.postValue(WikiRepository.getRecentPages().map { InheritedPage(it) })
        }
    }
}
